/*
 * Same shape as ReminderPostBody plus a required id, with userId sent as created_by.
 */
package com.welvidex.open.repository.network.reminder

import com.google.gson.annotations.SerializedName

class ReminderUpdateBody(
    val id: Int,
    val title: String,
    @SerializedName("student_id")
    val studentId: Int,
    @SerializedName("created_by")
    val userId: Int?,
    @SerializedName("yclass_id")
    val yclassId: Int?
)
