/*
 * Holds only a nullable logo string for a booking preview.
 */
package com.welvidex.open.repository.network.business

data class BookingPreview(
    val logo: String?
)
