/*
 * Data model for one expense entry, with nullable id, title, date and pt.
 */
package com.welvidex.open.repository.network.incomes

data class ExpenseOpen(
        var id: Int? = null,
        var title: String?,
        var price: Double,
        var qty: Int,
        var category: String,
        var date: String?,
        var pt: String?,
)
