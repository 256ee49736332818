package com.welvidex.open.activity.schedule

/**
 * Same behaviour as ErrorMessageLogger: prints the message only, "null" when absent.
 */
internal object ErrorMessageLogger3 : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        print(t.message)
    }
}
