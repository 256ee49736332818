/*
 * Gson row returned by getUnpaidClasses, mapping the snake_case yclass, student and reminder keys
 * onto shorter property names.
 */
package com.welvidex.open.repository.network.reminder

import com.google.gson.annotations.SerializedName

data class ReminderListItem(
    @SerializedName("yclass_id")
    val classId: Int,
    @SerializedName("yclass_name")
    val className: String,
    @SerializedName("yclass_date")
    val classDate: String,
    @SerializedName("student_name")
    val studentName: String,
    @SerializedName("reminder_id")
    val reminderId: Int
)
