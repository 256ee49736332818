/*
 * Pairs a required auth_token and user with an optional current user and message.
 */
package com.welvidex.open.repository.network.Login

data class LoginResponse
    (
    val auth_token: String,
    val user: User,
    val current: User?,
    val message: String?
)
