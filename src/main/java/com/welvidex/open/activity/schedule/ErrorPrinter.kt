/*
 * A function object that prints a throwable, in its string form, to standard output.
 */
package com.welvidex.open.activity.schedule

internal object ErrorPrinter : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        print(t)
    }

}
