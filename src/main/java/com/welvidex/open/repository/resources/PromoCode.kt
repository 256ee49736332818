/*
 * Gson model of a promo code; JSON discount_perc maps onto discountPerc.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class PromoCode(
    var id: Int? = null,
    var code: String?,
    @SerializedName("discount_perc")
    var discountPerc: Double?
)
