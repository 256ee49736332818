/*
 * Holds a message and a ticket list, read from return_message and client_tickets.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class StudentTicketResponse(
    @SerializedName("return_message")
    val message: String?,
    @SerializedName("client_tickets")
    val tickets: List<TicketOpen>?
)
