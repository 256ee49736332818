/*
 * Null check only; callers get no smart cast from it.
 */
package com.welvidex.open.extensions

fun Any?.isNotNull(): Boolean = this != null
