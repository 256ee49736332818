/*
 * Callbacks that take booking actions, mostly by class id: booking, unbooking, booking all,
 * booking with a ticket, waiting lists, feedback, loading details, closing and moving to tickets.
 */
package com.welvidex.open.view

import com.welvidex.open.repository.resources.ClassOpen

interface BookingViewDelegate {
    fun loadClassDetails(yclass: ClassOpen)
    fun onBookingViewClosed()
    fun bookBooking(classId: Int)
    fun unbookBooking(classId: Int)
    fun bookAllBookings(classId: Int)
    fun bookWithTicket(classId: Int, ticketId: Int)
    fun navigateToTickets()
    fun sendFeedback(comment: String?, rating: Int?, anonymous: Boolean, classId: Int, studentId: Int)
    fun joinBookingWaitingList(classId: Int)
    fun leaveBookingWaitingList(classId: Int)
}
