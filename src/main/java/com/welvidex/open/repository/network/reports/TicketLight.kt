/*
 * Ticket summary inside ReportData; only id is non-nullable, and the JSON key pt fills
 * paymentType.
 */
package com.welvidex.open.repository.network.reports

import com.google.gson.annotations.SerializedName

data class TicketLight (
        val id: Int,
        val name: String?,
        val price: Double?,
        val qty: Int?,
        @SerializedName("pt")
        val paymentType: String?)
