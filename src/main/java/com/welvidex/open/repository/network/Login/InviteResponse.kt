/*
 * Holds a name and an email, and either may be null.
 */
package com.welvidex.open.repository.network.Login

data class InviteResponse(
    val name: String?,
    val email: String?
)
