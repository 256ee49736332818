/*
 * Describes a ticket type as it is sent to and received from the server, and derives the start and
 * end dates a ticket of this type would get. The constructor takes the editable settings and init
 * copies them into private fields, some under other names, while id, class types, membership data,
 * covered tickets and enrolment are filled only by setters or by Gson. calculateDates reads
 * startsFirstDay, duration and units, so those must hold their final values before it is called.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.Student.IdNamePhoto
import com.welvidex.open.utils.Constants
import com.welvidex.open.utils.DateTimeFormats

import java.util.Calendar

class TicketTypeOpen(
        name: String?,
        duration: Int?,
        classes: Int?,
        cost: Double?,
        units: String?,
        startFirstDay: Boolean?,
        workshop: Boolean?,
        renewable: Boolean?,
        sellable: Boolean?,
        note: String?
) {
    private var id: Int? = null
    private var name: String? = null
    private var note: String? = null
    private var duration: Int? = null
    private var units: String? = null
    private var price: Double? = null
    @SerializedName("start_first_day")
    private var startsFirstDay: Boolean? = null
    /**
     * Filled from the constructor's classes argument and sent under the key "classes_left".
     */
    @SerializedName("classes_left")
    private var classesLeft: Int? = null
    @SerializedName("is_workshop")
    private var isWorkshopTicket: Boolean? = null
    private var renewable: Boolean? = null
    @SerializedName("whitelisted")
    private var sellable: Boolean? = null
    /**
     * init sets this to false whatever the caller wants, so only setStartsOnUse or Gson can make
     * it true.
     */
    @SerializedName("starts_on_use")
    private var startsOnUse: Boolean? = null
    @SerializedName("class_types")
    private var classTypes: String? = null
    @SerializedName("membership_price")
    private var membershipPrice: String? = null
    @SerializedName("membership")
    private var isMembership: Boolean? = null
    @SerializedName("covered_tickets")
    private var coveredTickets: List<IdNamePhoto>? = null
    /**
     * Unlike the other flags, this is a non-null Boolean that defaults to false.
     */
    @SerializedName("is_enrolment")
    private var isEnrolment = false

    fun getId(): Int? {
        return id
    }

    fun setId(id: Int?) {
        this.id = id
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getNote(): String? {
        return note
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun getDuration(): Int? {
        return duration
    }

    fun setDuration(duration: Int?) {
        this.duration = duration
    }

    fun getUnits(): String? {
        return units
    }

    fun setUnits(units: String?) {
        this.units = units
    }

    fun getPrice(): Double? {
        return price
    }

    fun setPrice(price: Double?) {
        this.price = price
    }

    fun getStartsFirstDay(): Boolean? {
        return startsFirstDay
    }

    fun setStartsFirstDay(startsFirstDay: Boolean?) {
        this.startsFirstDay = startsFirstDay
    }

    fun getClassesLeft(): Int? {
        return classesLeft
    }

    fun setClassesLeft(classesLeft: Int?) {
        this.classesLeft = classesLeft
    }

    fun isWorkshopTicket(): Boolean? {
        return isWorkshopTicket
    }

    fun setWorkshopTicket(workshopTicket: Boolean?) {
        isWorkshopTicket = workshopTicket
    }

    fun getRenewable(): Boolean? {
        return renewable
    }

    fun setRenewable(renewable: Boolean?) {
        this.renewable = renewable
    }

    fun getSellable(): Boolean? {
        return sellable
    }

    fun setSellable(sellable: Boolean?) {
        this.sellable = sellable
    }

    fun getClassTypes(): String? {
        return classTypes
    }

    fun setClassTypes(classTypes: String?) {
        this.classTypes = classTypes
    }

    fun getMembershipPrice(): String? {
        return membershipPrice
    }

    fun setMembershipPrice(membershipPrice: String?) {
        this.membershipPrice = membershipPrice
    }

    fun isMembership(): Boolean? {
        return isMembership
    }

    fun setMembership(membership: Boolean?) {
        isMembership = membership
    }

    fun getCoveredTickets(): List<IdNamePhoto>? {
        return coveredTickets
    }

    fun setCoveredTickets(coveredTickets: List<IdNamePhoto>?) {
        this.coveredTickets = coveredTickets
    }

    fun isEnrolment(): Boolean {
        return isEnrolment
    }

    fun setEnrolment(enrolment: Boolean) {
        isEnrolment = enrolment
    }

    fun getStartsOnUse(): Boolean? {
        return startsOnUse
    }

    fun setStartsOnUse(startsOnUse: Boolean?) {
        this.startsOnUse = startsOnUse
    }


    /**
     * Renames on the way in: cost goes to price, classes to classesLeft, workshop to
     * isWorkshopTicket and startFirstDay to startsFirstDay.
     */
    init {
        this.name = name
        this.note = note
        this.duration = duration
        this.units = units
        price = cost
        startsFirstDay = startFirstDay
        classesLeft = classes
        isWorkshopTicket = workshop
        this.renewable = renewable
        this.sellable = sellable
        startsOnUse = false
    }

    /**
     * Returns the start date and, unless the ticket never expires, an inclusive end date, both
     * formatted with DateTimeFormats.databaseDate from the current local time; shift moves the
     * start by that many months only when startsFirstDay is true and is ignored otherwise.
     */
    fun calculateDates(shift: Int): Pair<String, String?> {
        val calendar = Calendar.getInstance()

        // Example with startsFirstDay true, today 15 March and shift 1: the month step gives 15
        // April, and the next line moves the start to 1 April.
        if (startsFirstDay == true) calendar.add(Calendar.MONTH, shift)
        if (startsFirstDay == true) calendar.set(Calendar.DAY_OF_MONTH, 1)
        val start = DateTimeFormats.databaseDate.format(calendar.time)
        var end: String? = null
        // A duration of -3 means the ticket has no end date
        if (duration != Constants.NEVER_EXPIRES) {
            // Day units count the start day itself, so 30 days from 1 April adds 29 days and ends
            // on 30 April.
            if (units == "d") calendar.add(Calendar.DAY_OF_MONTH, (duration?.minus(1)).orMinusOne()) //Start day included
            else {
                // Any other units value is taken as months, and the end is the day before the same
                // date one period later, so 1 from 1 April gives 30 April; Calendar clamps a
                // missing day, so 31 January plus 1 gives 28 February in a non-leap year and an
                // end of 27 February.
                duration?.let { calendar.add(Calendar.MONTH, it) }
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            // The same calendar has already been moved past the start, which is why start had to
            // be formatted before these steps.
            end = DateTimeFormats.databaseDate.format(calendar.time)
        }
        return Pair(start, end)
    }
}
