/*
 * Gson model of a response; every field is nullable, so a missing JSON key leaves null.
 */
package com.welvidex.open.repository.network

import com.google.gson.annotations.SerializedName

data class OpenNews(
    @SerializedName("ticket_count")
    val count: Int?,
    @SerializedName("android_ver")
    val android_ver: String?,
    @SerializedName("pp_link")
    val ppLink: String?
)
