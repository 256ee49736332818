/*
 * Wraps a call to the activity's bookAllClasses as a no-argument function, passing the class id
 * through orMinusOne together with the shift.
 */
package com.welvidex.open.activity.business

import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.resources.ClassOpen

private class BookAllClassesAction(
    private val activity: BusinessOverviewActivity,
    private val yclass: ClassOpen,
    private val shift: Int
) : () -> Unit {
    override fun invoke() {
        activity.bookAllClasses(yclass.id.orMinusOne(), shift)
    }
}
