/*
 * A function object that prints a throwable's message to standard output.
 */
package com.welvidex.open.activity.schedule

internal object ErrorMessageLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        print(t.message)
    }
}
