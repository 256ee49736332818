/*
 * JSON body for postReminder. Gson writes userId as created_by, and by default it leaves null ids
 * out.
 */
package com.welvidex.open.repository.network.reminder

import com.google.gson.annotations.SerializedName

class ReminderPostBody(
    val title: String,
    @SerializedName("student_id")
    val studentId: Int,
    @SerializedName("created_by")
    val userId: Int?,
    @SerializedName("yclass_id")
    val yclassId: Int?
)
