@file:JvmName("BusinessOverviewActivityKt")

package com.welvidex.open.activity.business

import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeOpen

import java.util.Calendar

/**
 * The purchase time is taken now in database format; dates.first and dates.second are placed third
 * and fifth. classesLeft fills two positions and a missing name becomes "".
 */
fun TicketTypeOpen.toTicket(dates: Pair<String, String>, studentId: Int) =
    TicketOpen(
        null, name ?: "", classesLeft, classesLeft, dates.first, Calendar
            .getInstance().time.toDatabaseFormat(), dates.second, startsFirstDay, null, isWorkshopTicket, "s",
        studentId, true, false, price, null, duration, units, id, false, "", isMembership,
        membershipPrice
    )
