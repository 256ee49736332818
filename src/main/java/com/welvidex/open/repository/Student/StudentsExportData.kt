/*
 * Holds one student's contact, identity and bank fields from the export endpoint.
 */
package com.welvidex.open.repository.Student

data class StudentsExportData(
    val name: String?,
    val email: String?,
    val phone: String?,
    val address: String?,
    val bank: String?,
    val dni: String?
)
