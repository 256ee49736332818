/*
 * Wraps a single nullable Double sum, so callers must handle null.
 */
package com.welvidex.open.repository.network.Login

data class TicketSales(
    val sum: Double?
)
