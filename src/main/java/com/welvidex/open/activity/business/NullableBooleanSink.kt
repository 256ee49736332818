/*
 * Accepts a nullable Boolean and discards it, returning Unit for any input.
 */
package com.welvidex.open.activity.business

internal object NullableBooleanSink : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?): Unit = Unit
}
