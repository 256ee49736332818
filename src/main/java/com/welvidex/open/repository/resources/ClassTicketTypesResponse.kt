/*
 * Gson model pairing a class's id and name with its ticket_types list.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

data class ClassTicketTypesResponse (var id: Int?,
									 var name: String?,
									 @SerializedName("ticket_types")var ticketTypes: List<TicketTypeOpen>?)
