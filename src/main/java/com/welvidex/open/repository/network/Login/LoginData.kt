/*
 * A plain class that keeps the email, the password and a nullable locale as properties.
 */
package com.welvidex.open.repository.network.Login

class LoginData(
    val email: String,
    val password: String,
    val locale: String?,
    state: String?
)
