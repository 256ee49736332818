/*
 * Receives the id of the person tapped in the teacher list.
 */
package com.welvidex.open.adapters

interface TeacherDelegate {
    fun showTeacherDetails(teacherId: Int)
}
