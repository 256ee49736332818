/*
 * Holds profile fields as non-null strings except bank and regId; Gson reads and writes six of
 * them under the serialized names given, not the property names.
 */
package com.welvidex.open.repository.network.Login

import com.google.gson.annotations.SerializedName

data class ProfileData(
    val name: String,
    val phone: String,
    val web: String,
    val city: String,
    val address: String,
    val bd: String,
    @SerializedName("logo")
    val photo: String,
    @SerializedName("inj")
    val injury: String,
    @SerializedName("i_pd")
    val bank: String?,
    @SerializedName("i_reg_id")
    val regId: String?,
    @SerializedName("b_email")
    val email: String,
    @SerializedName("b_type")
    val type: String
)
