/*
 * Gson model of a check-in reply: a message and an optional ticket.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class CheckInResponse(val message: String?, @SerializedName("ticket") val ticket: TicketOpen?)
