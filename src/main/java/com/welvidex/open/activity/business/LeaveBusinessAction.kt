/*
 * A no-argument callback that calls leaveBusiness on the activity's view model.
 */
package com.welvidex.open.activity.business

private class LeaveBusinessAction(private val activity: BusinessOverviewActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.leaveBusiness()
    }
}
