/*
 * Holds a non-null message and auth_token; as a plain class it has no generated equals.
 */
package com.welvidex.open.repository.network.Login

class SignUpResponse(
    val message: String,
    val auth_token: String
)
