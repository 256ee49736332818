package com.welvidex.open.repository.teacher

/**
 * Teacher of a business; every field may be missing from the JSON.
 */
class TeacherOpen {
    /**
     * All fields start null and stay null when their key is absent.
     */
    var id: Int? = null
    var name: String? = null
    var photo: String? = null
    var bio: String? = null
}
