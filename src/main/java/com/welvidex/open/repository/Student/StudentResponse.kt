package com.welvidex.open.repository.Student

/**
 * Student returned by the student endpoints; id may be missing from the JSON.
 */
class StudentResponse(val id: Int?)
