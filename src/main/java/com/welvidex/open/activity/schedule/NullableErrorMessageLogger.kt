/*
 * Prints the message of a throwable that may be null. A null throwable or a null message prints as
 * "null".
 */
package com.welvidex.open.activity.schedule

internal object NullableErrorMessageLogger : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        print(t?.message)
    }
}
