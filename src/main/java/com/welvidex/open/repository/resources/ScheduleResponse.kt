/*
 * Schedule payload: date_start maps to weekStart, date_end to dateEnd, and classes may be null.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class ScheduleResponse(
    @SerializedName("date_start")
    val weekStart: String?,
    @SerializedName("date_end")
    val dateEnd: String?,
    val classes: List<ClassOpen>?
)
