/*
 * A function object that takes a Boolean and does nothing with it.
 */
package com.welvidex.open.activity.schedule

internal object BooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
