/*
 * Gson wrapper mapping the JSON "ticket_types" array to ticketTypes.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class TicketTypesResponse(
    @SerializedName("ticket_types") val ticketTypes: List<TicketTypeOpen>
)
