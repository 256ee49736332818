/*
 * Holds one business's profile and its related data as read from JSON, with @SerializedName
 * mapping the wire keys onto Kotlin property names. Nested lists carry its ticket types, classes,
 * teachers, rooms, rewards, locales and the current student's tickets and enrolments. The only
 * behaviour is formattedCurrency, which turns the raw currency string into a code and symbol pair
 * for display.
 */
package com.welvidex.open.repository.network.business

import com.google.gson.annotations.SerializedName
import com.welvidex.open.repository.network.Reward
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.resources.RoomOpen
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeOpen
import com.welvidex.open.repository.teacher.TeacherOpen

/**
 * Most properties are nullable, but classes, teachers, stripeIdPresent, acceptedTerms and
 * requiredFieldsCompleted are declared non-null. When built from Kotlin without those arguments,
 * showAllBook is true, rooms is an empty list and showSignups is false.
 */
data class Business
(
    var id: Int?,
    var name: String?,
    var email: String?,
    var address: String?,
    var web: String?,
    var city: String?,
    var phone: String?,
    @SerializedName("b_email") var bEmail: String?,
    var logo: String?,
    var type: String?,
    @SerializedName("cur") var currency: String?,
    var banner: String?,
    @SerializedName("ticket_types") var ticketTypes: List<TicketTypeOpen>?,
    var classes: List<ClassOpen>,
    @SerializedName("student_classes") var studentClasses: List<ClassOpen>?,
    var teachers: List<TeacherOpen>,
    var info: String?,
    var hours: String?,
    @SerializedName("client_id") var clientId: Int?,
    var photo: String?,
    @SerializedName("can_policy") var cancPolicy: String?,
    var description: String?,
    @SerializedName("b_type") var businessType: String?,
    @SerializedName("allow_free_reg") var allowFreeReg: Boolean?,
    @SerializedName("allow_overbooking") var allowOverbooking: Boolean?,
    @SerializedName("return_message") var message: String?,
    @SerializedName("stripe_id_present") var stripeIdPresent: Boolean,
    @SerializedName("cur_student_tickets") var studentTickets: List<TicketOpen>?,
    @SerializedName("available_tickets") var availableTickets: List<TicketOpen>?,
    @SerializedName("class_types") var classTypes: List<ClassTypeOpen>?,
    var ads: List<Ad>?,
    var fb: String?,
    var insta: String?,
    var yt: String?,
    var twitter: String?,
    @SerializedName("max_canc") val maxCanc: Int?,
    @SerializedName("max_canc_days") val maxCancDays: Int?,
    @SerializedName("pub_key") val pubKey: String?,
    @SerializedName("accepted_terms") val acceptedTerms: Boolean,
    @SerializedName("required_fields") val requiredFields: List<String>?,
    @SerializedName("terms_link") val termsLink: String?,
    @SerializedName("required_fields_completed") val requiredFieldsCompleted: Boolean,
    @SerializedName("show_book_all") val showAllBook: Boolean? = true,
    var rooms : List<RoomOpen> = emptyList(),
    @SerializedName("student_rewards") var studentRewards : List<Reward>?,
    var rewards: List<Reward>?,
    var locales: List<BusinessLocale>?,
    @SerializedName("enrolments") var studentEnrolments: List<TicketTypeOpen>?,
    @SerializedName("canc_text") var cancText: String?,
    @SerializedName("show_signups") var showSignups : Boolean = false

) {
    /** Splits a "CODE-SYMBOL" currency into (code, symbol); without a dash the whole value is the symbol. */
    fun formattedCurrency(): Pair<String, String> {
        // A null currency skips the let block, and the elvis falls back to ("USD", "$").
        return currency?.let {
            // The test matches a dash anywhere in the string, so even a leading or trailing dash
            // takes this branch.
            if (it.contains("-")) {
                // Both halves split at the first dash, so "EUR-€" gives ("EUR", "€") and "A-B-C"
                // gives ("A", "B-C"). A trailing dash, as in "EUR-", leaves the symbol empty.
                Pair(it.substringBefore("-"), it.substringAfter("-"))
            } else {
                // Here the code half is empty, so "€" gives ("", "€") and an empty currency gives
                // ("", "").
                Pair("", it)
            }
        } ?: Pair("USD", "$")
    }


}
