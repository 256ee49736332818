/*
 * Models a student record exchanged with the server as JSON, with Gson annotations renaming some
 * keys: bank, inj, yclasses, class_count and ticket_count. Besides the constructor fields, it
 * carries a booking flag, ticket and class lists, and class and ticket counts. The birthdayToday
 * method compares the stored birth day and month with a given day and month pair.
 */
package com.welvidex.open.repository.Student

import com.google.gson.annotations.SerializedName
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.TicketOpen

class StudentOpen(
    var id: Int?,
    var name: String?,
    var email: String?,
    var phone: String?,
    var dni: String?,
    var bd: String?,
    var address: String?,
    var note: String?,
    var active: Boolean?,
    var reminder: String?,
    var isArchived: Boolean?,
    var photo: String?,
    @SerializedName("bank") var bankAccount: String?,
    @SerializedName("inj") var injury: String?,
) {
    /**
     * Not a constructor parameter, so it starts false unless set afterwards.
     */
    var isBooking: Boolean = false
    var tickets: List<TicketOpen>? = null
    @SerializedName("yclasses") var classes: List<ClassOpen>? = null

    // bd holds the day and the month of birth separated by '^' or '|'
    fun birthdayToday(dayMonthToday: Pair<Int, Int>?): Boolean {
        if (bd.isNullOrEmpty()) {
            return false
        } else if (bd!!.contains("^")) {
            val dayOfBd: Int? = bd!!.substringBefore("^").toIntOrNull()
            val monthOfBd:Int? = bd!!.substringAfter("^").toIntOrNull()
            if (dayOfBd != null && monthOfBd != null && dayMonthToday != null) {
                return dayOfBd == dayMonthToday.first && monthOfBd == dayMonthToday.second
            }
        } else if (bd!!.contains("|")) {
            val dayOfBd: Int? = bd!!.substringBefore("|").toIntOrNull()
            val monthOfBd:Int? = bd!!.substringAfter("|").toIntOrNull()
            if (dayOfBd != null && monthOfBd != null && dayMonthToday != null) {
                return dayOfBd == dayMonthToday.first && monthOfBd == dayMonthToday.second
            }
        }
        // Reached when bd has neither separator, when either part fails to parse as an integer, or
        // when dayMonthToday is null.
        return false
    }

    // counts of the student's classes and tickets
    @SerializedName("class_count") var classCount: Int? = 0
    @SerializedName("ticket_count") var ticketCount: Int? = 0
}
