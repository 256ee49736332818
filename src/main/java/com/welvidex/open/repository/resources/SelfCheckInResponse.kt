/*
 * Self check-in reply whose JSON keys classes, valid, name and student map onto ticket and student
 * fields, all nullable.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class SelfCheckInResponse(
    val message: String?,
    @SerializedName("classes")
    val ticketClasses: Int?,
    @SerializedName("valid")
    val ticketValid: String?,
    @SerializedName("name")
    val ticketName: String?,
    @SerializedName("student")
    val studentName: String?
)
