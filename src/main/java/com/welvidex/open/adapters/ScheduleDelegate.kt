/*
 * Receives taps on schedule class cards, with the class id and shift.
 */
package com.welvidex.open.adapters

interface ScheduleDelegate {
    fun onScheduleClassClicked(classId: Int, shift: Int)
}
