/*
 * Holds a nullable list of User and a nullable message.
 */
package com.welvidex.open.repository.network.Login

data class TeamResponse(
    val users: List<User>?,
    val message: String?
)
