/*
 * Data model for a business's public profile, holding descriptive text, image references and
 * booking settings that Gson fills from JSON.
 */
package com.welvidex.open.repository.network.business

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys map snake_case JSON names to different property names, such as
 * can_policy to cancPolicy. Every field is nullable, so absent keys leave nulls.
 */
data class PublicProfile(val description: String?,
                         val logo: String?,
                         val photo: String?,
                         val public: Boolean? = false,
                         @SerializedName("can_policy") val cancPolicy: String?,
                         @SerializedName("allow_free_reg") val allowFreeReg: Boolean?,
                         @SerializedName("teachers_done") val teachersDone: Boolean?,
                         @SerializedName("class_types_done") val classTypesDone: Boolean?,
                         @SerializedName("ticket_types_done") val ticketTypesDone: Boolean?,
                         @SerializedName("allow_overbooking") val allowOverbooking: Boolean?,
                         @SerializedName("max_canc") val maxCanc: Boolean?,
                         @SerializedName("max_canc_days") val maxCancDays: Boolean?,
)
