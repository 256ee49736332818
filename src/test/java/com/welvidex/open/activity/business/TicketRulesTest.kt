/*
 * Checks TicketTypeOpen built from JSON by Gson. calculateDates turns a duration and unit into a
 * pair of start and end date strings. toTicket copies the type's fields, that pair and a student
 * id into the ticket to buy.
 */
package com.welvidex.open.activity.business

import com.google.gson.Gson
import com.welvidex.open.repository.resources.TicketTypeOpen
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** TicketTypeOpen's dates and prices, as a ticket type read from the studio turns into the ticket the payment session asks for. */
@RunWith(RobolectricTestRunner::class)
class TicketRulesTest {

    /**
     * Gson sets only the keys present in the JSON, so each case names just the fields it
     * exercises.
     */
    private fun type(json: String) = Gson().fromJson(json, TicketTypeOpen::class.java)

    @Test
    fun datesRunFromTodayOrFromTheFirstOfTheChosenMonth() {
        val today = LocalDate.now()
        // With start_first_day and an argument of 1, the start moves here. Any day of one month
        // gives the first of the next, which then ends on the last day of that month.
        val nextMonth = today.plusMonths(1).withDayOfMonth(1)
        fun dates(start: LocalDate, end: LocalDate?) = start.toString() to end?.toString()
        // days count the first day; the month shift only moves types that start on the first
        assertEquals(dates(today, today.plusDays(6)), type("""{"duration": 7, "units": "d"}""").calculateDates(1))
        // Two months from the 10th end on the 9th two months later.
        assertEquals(dates(today, today.plusMonths(2).minusDays(1)), type("""{"duration": 2, "units": "m"}""").calculateDates(0))
        assertEquals(dates(nextMonth, nextMonth.plusMonths(1).minusDays(1)),
            type("""{"duration": 1, "units": "m", "start_first_day": true}""").calculateDates(1))
        // A negative duration yields a null end, while the start stays today.
        assertEquals(dates(today, null), type("""{"duration": -3, "units": "m"}""").calculateDates(0))
    }

    @Test
    fun aTicketToBuyCarriesTheTypesPricesAndDates() {
        val membership = type("""{"id": 303, "name": "Monthly Membership", "classes_left": -5, "duration": 1, "units": "m",
            "price": 49.0, "start_first_day": true, "membership": true, "membership_price": "49"}""")
        val dates = membership.calculateDates(1)
        // classes_left of -5 passes into the ticket unchanged, next to the exact pair
        // calculateDates returned.
        val t = membership.toTicket(dates, 1001)
        assertEquals(listOf(303, "Monthly Membership", 49.0, "49", true, -5, dates.first, dates.second, 1001),
            listOf(t.ticketTypeId, t.name, t.price, t.membershipPrice, t.isMembership, t.classesLeft, t.start, t.end, t.studentId))
    }
}
