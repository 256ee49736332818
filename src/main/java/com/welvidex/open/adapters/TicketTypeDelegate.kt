/*
 * Receives the chosen ticket id, month shift ordinal and optional class.
 */
package com.welvidex.open.adapters

import com.welvidex.open.repository.resources.ClassOpen

interface TicketTypeDelegate {
    fun onTicketTypeSelected(id: Int, monthShift: Int, yclass: ClassOpen?)
}
