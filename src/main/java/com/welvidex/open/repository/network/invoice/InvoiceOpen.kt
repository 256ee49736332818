/*
 * One invoice from getInvoices; Gson maps client_name to clientName, which may be null, and
 * display_total to total.
 */
package com.welvidex.open.repository.network.invoice

import com.google.gson.annotations.SerializedName

data class InvoiceOpen(
        val id: Int,
        @SerializedName("client_name")
        val clientName: String?,
        @SerializedName("display_total")
        val total: Double,
        val date: String,
        val number: String
)
