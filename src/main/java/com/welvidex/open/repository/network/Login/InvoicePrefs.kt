/*
 * Holds invoice settings that Gson fills from JSON keys starting with "i_", each key mapped onto
 * one nullable property.
 */
package com.welvidex.open.repository.network.Login

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that field null and callers
 * must handle it.
 */
data class InvoicePrefs(
    @SerializedName("i_name")
    val iName: String?,
    @SerializedName("i_email")
    val iEmail: String?,
    @SerializedName("i_phone")
    val iPhone: String?,
    @SerializedName("i_address")
    val iAddress: String?,
    @SerializedName("i_pd")
    val iPd: String?,
    @SerializedName("i_reg_id")
    val iRegId: String?,
    @SerializedName("i_tax")
    val iTax: Double?,
    @SerializedName("i_prefix")
    val iPrefix: String?,
    @SerializedName("i_number")
    val iNumber: Int?
)
