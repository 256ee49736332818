/*
 * Receives the id of a class tapped in the student class list.
 */
package com.welvidex.open.adapters

interface StudentClassCell {
    fun onRecentClassClicked(id: Int)
}
