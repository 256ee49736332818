/*
 * Ad record read by Gson; only id is required, and the ad_link and end_date keys map to link and
 * endDate.
 */
package com.welvidex.open.repository.network.business

import com.google.gson.annotations.SerializedName

data class Ad(
    val id: Int,
    val title: String?,
    val description: String?,
    val photo: String?,
    val date: String?,
    val expires: String?,
    @SerializedName("ad_link") val link: String?,
    val class_type_id: Int?,
    @SerializedName("end_date") val endDate: String?)
