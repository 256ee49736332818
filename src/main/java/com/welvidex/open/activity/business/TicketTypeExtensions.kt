/*
 * Builds a new TicketOpen for a student from a ticket type, copying its fields and stamping the
 * current time through toDatabaseFormat; a null name becomes an empty string.
 */
@file:JvmName("BusinessOverviewActivityKt")

package com.welvidex.open.activity.business

import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeOpen

import java.util.Calendar

fun TicketTypeOpen.toTicket(dates: Pair<String, String?>, studentId: Int) =
    TicketOpen(
        null, getName() ?: "", getClassesLeft(), getClassesLeft(), dates.first, Calendar
            .getInstance().time.toDatabaseFormat(), dates.second, getStartsFirstDay(), null, isWorkshopTicket(), "s",
        studentId, true, false, getPrice(), null, getDuration(), getUnits(), getId(), false, "", isMembership(),
        getMembershipPrice()
    )
