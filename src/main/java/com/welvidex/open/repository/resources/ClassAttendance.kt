/*
 * Gson model of one class's attendance, with the count read from the students key.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class ClassAttendance(val id: Int,
                           val date: String,
                           @SerializedName("students") val studentCount: Int)
