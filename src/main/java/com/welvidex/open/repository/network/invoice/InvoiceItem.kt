/*
 * One invoice line sent inside NewInvoicePostBody: name, quantity and price.
 */
package com.welvidex.open.repository.network.invoice

data class InvoiceItem(val name: String, val qty: Int, val price: Double)
