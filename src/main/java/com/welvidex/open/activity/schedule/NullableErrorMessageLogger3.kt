package com.welvidex.open.activity.schedule

/**
 * Same as NullableErrorMessageLogger: null input prints "null" rather than throwing.
 */
internal object NullableErrorMessageLogger3 : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        print(t?.message)
    }
}
