/*
 * Sorts ticket types so that enrolment types come first. Swapping the arguments to compareValues
 * reverses its false-before-true order.
 */
package com.welvidex.open.activity.schedule

import com.welvidex.open.repository.resources.TicketTypeOpen

class EnrolmentDescendingComparator : Comparator<TicketTypeOpen> {
    override fun compare(first: TicketTypeOpen, second: TicketTypeOpen): Int {
        return compareValues(second.isEnrolment(), first.isEnrolment())
    }
}
