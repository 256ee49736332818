/*
 * Prints the throwable's message to standard output; a null throwable prints "null".
 */
package com.welvidex.open.activity.business

internal object NullableErrorMessageLogger : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?): Unit = print(it?.message)
}
