/*
 * Gson model of weekly attendance; weekStart is read from the date_start key.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class AttendanceResponse(@SerializedName("date_start") val weekStart: String?, val classes: List<ClassAttendance>?)
