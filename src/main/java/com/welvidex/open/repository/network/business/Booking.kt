/*
 * Booking record read by Gson; every field is nullable, and teacher_name, teacher_photo and
 * business_id map to camelCase properties.
 */
package com.welvidex.open.repository.network.business

import com.google.gson.annotations.SerializedName

data class Booking(
    val id: Int?,
    val name: String?,
    val date: String?,
    val start: String?,
    @SerializedName("teacher_name") val teacherName: String?,
    @SerializedName("teacher_photo") val teacherPhoto: String?,
    val room: String?,
    @SerializedName("business_id") val businessId: Int?
)
