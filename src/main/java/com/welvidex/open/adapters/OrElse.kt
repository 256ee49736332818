/*
 * Gives the receiver unless it is null; only then does block run.
 */
package com.welvidex.open.adapters

inline fun <T> T?.orElse(block: () -> T): T = this ?: block()
