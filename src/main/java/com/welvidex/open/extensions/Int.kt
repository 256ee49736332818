/*
 * Maps a null Int to -1 and returns any other value unchanged.
 */
package com.welvidex.open.extensions

fun Int?.orMinusOne():Int = this ?: -1
