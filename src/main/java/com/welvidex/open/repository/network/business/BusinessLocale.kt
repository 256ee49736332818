/*
 * Holds an id with nullable title, description and address text.
 */
package com.welvidex.open.repository.network.business

data class BusinessLocale(
    val id: Int,
    val title: String?,
    val description: String?,
    val address: String?
)
