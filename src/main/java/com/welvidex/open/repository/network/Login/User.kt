/*
 * Carries a user's profile as read from server JSON: each constructor property is bound to a JSON
 * key by Gson's @SerializedName, so Kotlin names can differ from wire names (bEmail from
 * "b_email", backImage from "photo"). Every property except weekFirstDay is nullable, and toHash
 * turns the object back into JSON under the same keys.
 */
package com.welvidex.open.repository.network.Login

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * weekFirstDay gets "m" only when the constructor is called without that argument.
 */
data class User (
    @SerializedName("id") val id : Int?,
    @SerializedName("name") val name : String?,
    @SerializedName("email") val email : String?,
    @SerializedName("address") val address : String?,
    @SerializedName("web") val web : String?,
    @SerializedName("city") val city : String?,
    @SerializedName("phone") val phone : String?,
    @SerializedName("b_email") val bEmail : String?,
    @SerializedName("prime") val prime : Boolean?,
    @SerializedName("i_name") val iName : String?,
    @SerializedName("i_email") val iEmail : String?,
    @SerializedName("i_phone") val iPhone : String?,
    @SerializedName("i_address") val iAddress : String?,
    @SerializedName("payment_type") val paymentType : String?,
    @SerializedName("document_id") val documentId : String?,
    @SerializedName("i_tax") val iTax : Double?,
    @SerializedName("i_prefix") val iPrefix : String?,
    @SerializedName("i_number") val iNumber : Int?,
    @SerializedName("logo") val logo : String?,
    @SerializedName("pro_a") val pro : Boolean?,
    @SerializedName("premium") val premium : Boolean?,
    @SerializedName("early_bird") val earlyBird : Boolean?,
    @SerializedName("b_type") val type : String?,
    @SerializedName("user_type") val userType : String?,
    @SerializedName("cur") val currency : String?,
    @SerializedName("subscr_name_a") val subscrName : String?,
    @SerializedName("roles") val roles : String?,
    @SerializedName("description") val description : String?,
    @SerializedName("can_policy") val cancPolicy : String?,
    @SerializedName("photo") val backImage : String?,
    @SerializedName("injury") val injury : String?,
    @SerializedName("bd") val bd : String?,
    @SerializedName("allow_free_reg") val allowNoTicketRegistration : Boolean?,
    @SerializedName("allow_overbooking") val allowOverbooking : Boolean?,
    @SerializedName("week_first_day") val weekFirstDay : String = "m"
)
{
      // Builds a new Gson on each call and returns JSON text, not a digest; by default Gson leaves
      // out null properties, so a User with only id set yields just its "id" entry.
      fun toHash(): String {
          return Gson().toJson(this)
    }
}
