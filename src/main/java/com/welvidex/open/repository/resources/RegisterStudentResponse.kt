/*
 * Holds a ClassOpen together with an integer status as one response.
 */
package com.welvidex.open.repository.resources

data class RegisterStudentResponse(
    val yclass: ClassOpen,
    val status: Int
)
