package com.welvidex.open.repository.network.Login

/**
 * Body of the forgotten-password request.
 */
data class ForgotData(val email: String)
