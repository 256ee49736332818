/*
 * Models one ticket a student holds, in the shape Gson reads and writes: each @SerializedName maps
 * a snake_case JSON key such as "classes_left" onto a camelCase property, and unannotated
 * properties use their own names as keys.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName
import com.welvidex.open.repository.Student.StudentOpen

/**
 * Only startFirstDay, isWorkshopTicket, paymentType, active, isArchived and membershipPrice have
 * defaults, so a Kotlin caller must pass every other argument, with null passed where the type
 * allows it.
 */
data class TicketOpen(
        var id: Int?,
        var name: String,
        @SerializedName("classes_left")
        var classesLeft: Int?,
        @SerializedName("total_classes")
        var classesTotal: Int?,
        var start: String?,
        @SerializedName("purchase_date")
        var purchaseDate: String?,
        var end: String?,
        @SerializedName("start_first_day")
        var startFirstDay: Boolean? = true,
        var note: String?,
        @SerializedName("is_workshop_ticket")
        var isWorkshopTicket: Boolean? = false,
        @SerializedName("pt")
        var paymentType: String? = "n",
        @SerializedName("student_id")
        var studentId: Int?,
        var active: Boolean = false,
        @SerializedName("is_archived")
        var isArchived: Boolean = false,
        var price: Double?,
        var student: StudentOpen?,
        var duration: Int?,
        var units: String?,
        @SerializedName("tt_id")
        var ticketTypeId: Int?,
        var renewable: Boolean?,
        @SerializedName("subscription_status")
        var subscriptionStatus: String?,
        @SerializedName("membership")
        var isMembership: Boolean?,
        @SerializedName("membership_price")
        var membershipPrice: String? = null
)
