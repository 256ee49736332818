/*
 * Callback contract through which BookingAdapter reports a tapped booking.
 */
package com.welvidex.open.adapters

import com.welvidex.open.repository.network.business.Booking

interface BookingCell {
    fun bookingPreview(booking: Booking)
}
