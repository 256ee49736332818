/*
 * Partner that savePartner posts and gets back; id defaults to null when not given.
 */
package com.welvidex.open.repository.network.invoice

data class Partner(
    val id: Int? = null,
    val name: String,
    val email: String,
    val phone: String,
    val pd: String,
    val address: String,
    val dni: String
)
