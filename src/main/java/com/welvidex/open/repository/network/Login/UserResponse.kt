/*
 * Response body holding a required user, plus an optional current user and message.
 */
package com.welvidex.open.repository.network.Login

data class UserResponse(
    val user: User,
    val current: User?,
    val message: String?
)
