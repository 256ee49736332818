/*
 * Groups an email, a password and a token, all required and non-null.
 */
package com.welvidex.open.repository.network.Login

data class ResetData(
    val email: String,
    val password: String,
    val token: String
)
