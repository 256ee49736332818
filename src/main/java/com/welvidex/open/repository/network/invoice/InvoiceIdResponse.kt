/*
 * Carries the invoice id that getInvoiceId reads from the invoice_id JSON field.
 */
package com.welvidex.open.repository.network.invoice

import com.google.gson.annotations.SerializedName

data class InvoiceIdResponse(
        @SerializedName("invoice_id")
        val invoiceId: Int
)
