/*
 * Creates a lazy value with no locking, suited to access from a single thread.
 */
package com.welvidex.open.extensions

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

fun <T> lazyUnsynchronized(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
