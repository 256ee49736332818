/*
 * A no-argument callback that, when invoked, asks the activity to join the waiting list for this
 * class id, mapped by orMinusOne, and shift.
 */
package com.welvidex.open.activity.business

import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.resources.ClassOpen

private class JoinWaitingListAction(
    private val activity: BusinessOverviewActivity,
    private val yclass: ClassOpen,
    private val shift: Int
) : () -> Unit {
    override fun invoke() {
        activity.joinWaitingList(yclass.id.orMinusOne(), shift)
    }
}
