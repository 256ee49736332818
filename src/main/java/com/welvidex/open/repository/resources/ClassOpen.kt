/*
 * Holds one scheduled class as read from JSON through Gson field names, with several id lists that
 * arrive as bracketed text such as "[3, 5]". The list helpers each parse one of these strings into
 * integers, and an absent or empty list gives an empty result. The other helpers check seat
 * limits, build a text suffix holding the online link, and turn the full timestamp into a Date for
 * checks against the present time.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.DateTimeFormats
import java.util.Date

data class ClassOpen(
    var id: Int?,
    var name: String?,
    var date: String?,
    var start: String?,
    var end: String?,
    var note: String?,
    @SerializedName("is_free")
    var isFree: Boolean? = false,
    @SerializedName("teacher_name")
    var teacherName: String?,
    @SerializedName("teacher")
    var teacher: String?,
    @SerializedName("teacher_photo")
    var teacherPhoto: String?,
    var room: String?,
    var capacity: Int?,
    @SerializedName("teacher_id")
    var teacherId: Int?,
    var description: String?,
    var students: Int?,
    @SerializedName("clr")
    var color: String?,
    @SerializedName("student_ids")
    var studentIds: String?,
    @SerializedName("booking_ids")
    var bookingIds: String?,
    @SerializedName("waiting_ids")
    var waitingIds: String?,
    @SerializedName("cancelled_ids")
    var cancelledIds: String?,
    @SerializedName("tickets")
    var ticketIds: String?,
    @SerializedName("is_online")
    var isOnlineClass : Boolean?,
    @SerializedName("online_link")
    var link : String?,
    @SerializedName("full_time")
    var fullTimestamp : String?,
    var address : String?,
    @SerializedName("class_type_id")
    var classTypeId : Int?,
    @SerializedName("locale_id")
    var localeId : Int?,
    @SerializedName("teachers")
    var teachers : List<TeacherOpen>?
) {

    fun studentsBookingsId(): List<Int> {
        // Parsing "[3, 5]" strips the brackets to "3, 5", splits on comma-plus-space into "3" and
        // "5" and yields [3, 5]; "[]" leaves one empty piece, which the filter drops, and pieces
        // that fail to parse, such as "3,5" written without a space, are skipped.
        val lessonBookingIds = bookingIds
            ?.removeSurrounding("[", "]")
            ?.split(", ")
            ?.filter { it.isNotEmpty() }
            ?.mapNotNull { it.toIntOrNull() }
            ?: emptyList()

        val lessonStudentIds = studentIds
            ?.removeSurrounding("[", "]")
            ?.split(", ")
            ?.filter { it.isNotEmpty() }
            ?.mapNotNull { it.toIntOrNull() }
            ?: emptyList()

        // Booking ids come first, then student ids; an id present in both strings appears twice.
        return lessonBookingIds + lessonStudentIds
    }

    fun studentWaitingIds(): List<Int> {
        return waitingIds
            ?.removeSurrounding("[", "]")
            ?.split(", ")
            ?.filter { it.isNotEmpty() }
            ?.mapNotNull { it.toIntOrNull() }
            ?: emptyList()
    }

    fun studentCancelledIds(): List<Int> {
        return cancelledIds
            ?.removeSurrounding("[", "]")
            ?.split(", ")
            ?.filter { it.isNotEmpty() }
            ?.mapNotNull { it.toIntOrNull() }
            ?: emptyList()
    }

    /**
     * With capacity 10, students 10 and overbooking not allowed, the result is true; a null
     * capacity or an allowed overbooking always gives false, and null students counts as 0.
     */
    fun isOverbooked(allowOverbooking: Boolean): Boolean {
        return capacity != null &&
                capacity.orMinusOne() > 0 &&
                !allowOverbooking &&
                ((students ?: 0) >= (capacity ?: 0))
    }

    fun onlineClassInfo() : String {
        // The link is returned after two line breaks so it can be appended to other text; in every
        // other case the result is empty.
        return if (isOnlineClass == true && !link.isNullOrBlank()) {
            "\n\n${link ?: ""}"
        } else ""
    }

    fun classTime() : Date {
        val timeFormat = DateTimeFormats.fullDateTimeFormat
        // A null fullTimestamp, or a parse that returns null, gives the current time.
        return fullTimestamp?.let { timeFormat.parse(it) } ?: Date()
    }

    fun isInPast() : Boolean {
        // With a null fullTimestamp, or a parse that returns null, the current time is compared
        // against a second current time, so the result depends only on timing.
        return classTime() < Date()
    }


}
