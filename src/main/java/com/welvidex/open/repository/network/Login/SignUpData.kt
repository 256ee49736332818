/*
 * Gson maps userType to user_type; userType defaults to "c" and locale to null, so callers may
 * omit both.
 */
package com.welvidex.open.repository.network.Login

import com.google.gson.annotations.SerializedName

data class SignUpData(
    val email: String,
    val password: String,
    val password_confirmation: String,
    @SerializedName("user_type")
    val userType: String = "c",
    val timestamp: String,
    val name: String,
    val locale: String? = null,
    val state: String?
)
