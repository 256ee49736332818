/*
 * Immutable value with four fields; data class equality and hashing compare all four.
 */
package com.welvidex.open.model

data class FbStudent(
        val f: String,
        val c: Boolean,
        val id: Int,
        val n: String
)
