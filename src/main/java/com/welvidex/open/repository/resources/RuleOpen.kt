/*
 * Mutable rule model where JSON class_types maps to classTypes; time is the only non-null field
 * and starts as an empty string.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName
import com.welvidex.open.repository.teacher.TeacherOpen

class RuleOpen {

    @SerializedName("class_types")
    var classTypes: List<ClassTypeOpen>? = null

    var days: String? = null

    var id: Int? = null

    var regularity: String? = null

    var rooms: List<RoomOpen>? = null

    var teachers: List<TeacherOpen>? = null

    var time: String = ""
}
