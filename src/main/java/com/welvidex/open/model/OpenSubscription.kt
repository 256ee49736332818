/*
 * Holds one subscription purchase record, with Gson mapping snake_case keys onto its properties;
 * orderId is read-only while the other fields can change.
 */
package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

data class OpenSubscription(
        @SerializedName("order_id")
        val orderId: String,
        @SerializedName("product_id")
        var productId: String,
        @SerializedName("purchase_state")
        var purchaseState: String,
        @SerializedName("purchase_time")
        var purchaseTime: String,
        @SerializedName("auto_renewing")
        var autoRenewing: Boolean,
        var token: String? = null
)
