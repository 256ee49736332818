package com.welvidex.open.activity.schedule

import com.welvidex.open.repository.network.business.BusinessLocale
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.RoomOpen
import com.welvidex.open.repository.teacher.TeacherOpen

/**
 * Filters are cumulative; with all three selections null the original list is returned unchanged.
 */
private fun List<ClassOpen>.filterClasses(selectedRoom: RoomOpen?, selectedTeacher: TeacherOpen?, selectedLocale: BusinessLocale?): List<ClassOpen> {
    var filteredClasses = this
    if (selectedRoom != null || selectedTeacher != null || selectedLocale != null) {

        if (selectedRoom != null) {
            // The main room also keeps classes with no room set; other rooms need an exact,
            // case-insensitive name match.
            if (selectedRoom.mainRoom == true) {
                filteredClasses = filteredClasses.filter { it.room.equals(selectedRoom.name, true) || it.room.isNullOrEmpty() }
            } else {
                filteredClasses = filteredClasses.filter { it.room.equals(selectedRoom.name, true) }
            }
        }

        if (selectedLocale != null) {
            // Classes without a locale pass every locale filter; others must match the selected
            // locale id.
            filteredClasses = filteredClasses.filter { clas ->
                clas.localeId != null && clas.localeId == selectedLocale.id || clas.localeId == null
            }
        }

        if (selectedTeacher != null) {
            // A class with null teachers never matches a selected teacher.
            filteredClasses = filteredClasses.filter { clas -> clas.teachers?.map { it.id }?.contains(selectedTeacher.id) == true }
        }

    }
    return filteredClasses
}
