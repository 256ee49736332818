/*
 * Callback through which a schedule cell reports that its class was tapped.
 */
package com.welvidex.open.activity.schedule

import com.welvidex.open.repository.resources.ClassOpen

interface ClassScheduleCell {
    fun onClicked(yclass: ClassOpen)
}
