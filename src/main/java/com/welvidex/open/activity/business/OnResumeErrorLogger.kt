/*
 * Prints the throwable's message to standard output, or an empty string when the message is null.
 */
package com.welvidex.open.activity.business

internal object OnResumeErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable): Unit = print(it.message.orEmpty())
}
