/*
 * Class type model whose constructor replaces a missing name, duration or flag with a default. The
 * id stays null until it is set, and color and ticket types map to clr and ticket_types.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

class ClassTypeOpen(name: String?,
					duration: Int?,
					rules: List<RuleOpen>?,
					free: Boolean?,
					workshop: Boolean?,
					@SerializedName("ticket_types")var specialTickets: List<TicketTypeOpen>?,
					@SerializedName("clr") var color: String?,
					description: String?)  {
	var id: Int? = null
	var description: String? = description
	var name: String = name.orEmpty()
	/**
	 * A null duration becomes 60.
	 */
	var duration: Int = duration ?: 60
	var rules: List<RuleOpen>? = rules
	@SerializedName("is_free")var isFree: Boolean = free?: false
	@SerializedName("is_workshop")var isWorkshop: Boolean = workshop?: false
}
