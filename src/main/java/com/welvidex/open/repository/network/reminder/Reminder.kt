/*
 * Gson model of a reminder. The nullable fields may be absent from the JSON, and the created_by
 * key is read into userId.
 */
package com.welvidex.open.repository.network.reminder

import com.google.gson.annotations.SerializedName

class Reminder(
    val title: String,
    val description: String,
    @SerializedName("student_id")
    val studentId: Int,
    val id: Int?,
    @SerializedName("remind_at")
    val remindAt: String?,
    @SerializedName("created_by")
    val userId: Int?,
    @SerializedName("yclass_id")
    val yclassId: Int?,
    @SerializedName("ticket_id")
    val ticketId: Int?
)
