/*
 * Holds a student's id, name and optional photo as one match.
 */
package com.welvidex.open.repository.Student

data class IdNamePhoto(val id: Int, val name: String, val photo: String?)
