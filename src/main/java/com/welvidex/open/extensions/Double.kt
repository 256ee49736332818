/*
 * Formats with the default locale and rounds half up, so 2.5 gives 3.
 */
package com.welvidex.open.extensions

fun Double.toTwoDigitsFormat() = String.format("%.2f", this)

fun Double.toNoDigitsFormat() = String.format("%.0f", this)

fun Double?.orZero():Double = this ?: 0.00
