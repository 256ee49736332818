/*
 * Body that postInvoice sends to create an invoice; Gson writes partnerId and partnerName as
 * partner_id and partner_name.
 */
package com.welvidex.open.repository.network.invoice

import com.google.gson.annotations.SerializedName

data class NewInvoicePostBody(
        val items: List<InvoiceItem>,
        @SerializedName("partner_id")
        val partnerId: Int,
        @SerializedName("partner_name")
        val partnerName: String,
        val pt: String? = null
)
