package com.welvidex.open.repository.Student

/**
 * Wraps the list of matches returned by findMatching.
 */
data class StudentSearchResponse(val students: List<IdNamePhoto>)
