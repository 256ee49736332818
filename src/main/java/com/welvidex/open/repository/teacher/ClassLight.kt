/*
 * Gson-mapped summary of one class session; the annotations map JSON keys such as "students" and
 * "clr" to studentCount and color, and nullable fields accept absent values.
 */
package com.welvidex.open.repository.teacher

import com.google.gson.annotations.SerializedName

class ClassLight(
    val id: Int?,
    val name:String,
    @SerializedName("teacher") val teacherName:String?,
    val date: String,
    @SerializedName("students") val studentCount: Int?,
    @SerializedName("teacher_id") val teacherId: Int?,
    @SerializedName("room_id") val roomId: Int?,
    @SerializedName("room") val roomName: String?,
    val start: String?,
    @SerializedName("clr") val color: String?
)
