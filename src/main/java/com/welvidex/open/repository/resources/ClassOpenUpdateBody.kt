/*
 * Mutable JSON body that postYclass and updateYclass send for a class. The archived, free and
 * workshop flags default to false, and the teacher, room, class type and ticket fields default to
 * null.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

/**
 * Ticket types travel as a single string under the ticket_types key.
 */
class ClassOpenUpdateBody(var id: Int?,
						  var name: String?,
						  var date: String?,
						  var start: String?,
						  var end: String?,
						  var note: String?,

	// settings
						  @SerializedName("is_archived") var isArchived: Boolean? = false,
						  @SerializedName("is_free")var isFree: Boolean? = false,
						  @SerializedName("is_workshop")var isWorkshop: Boolean? = false,

						  var color: String?,
						  @SerializedName("teacher_id") var teacherId: Int? = null,
						  @SerializedName("room_id") var roomId: Int? = null,
						  @SerializedName("ticket_types") var ticketsString: String? = null,
						  @SerializedName("class_type_id") var classTypeId: Int? = null
)
