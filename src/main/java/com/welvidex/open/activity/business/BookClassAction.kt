/*
 * Holds a class and a shift so that invoking it later calls the activity's bookClass with the
 * class id mapped by orMinusOne.
 */
package com.welvidex.open.activity.business

import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.resources.ClassOpen

private class BookClassAction(
    private val activity: BusinessOverviewActivity,
    private val yclass: ClassOpen,
    private val shift: Int
) : () -> Unit {
    override fun invoke() {
        activity.bookClass(yclass.id.orMinusOne(), shift)
    }
}
