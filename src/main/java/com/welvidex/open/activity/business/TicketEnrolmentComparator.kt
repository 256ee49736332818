/*
 * Orders ticket types so enrolment ones come first, because the arguments are compared in reverse
 * and false sorts before true.
 */
package com.welvidex.open.activity.business

import com.welvidex.open.repository.resources.TicketTypeOpen

internal class TicketEnrolmentComparator : Comparator<TicketTypeOpen> {
    override fun compare(o1: TicketTypeOpen, o2: TicketTypeOpen) = compareValues(o2.isEnrolment(), o1.isEnrolment())
}
