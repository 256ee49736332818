/*
 * Shows a user's bookings in a RecyclerView, or a no-bookings label when the list is empty, with a
 * back button and a slide-up preview panel for one class. show() must run before the back button
 * is tapped, because it supplies the close callback that the button calls. showClassDetailsView
 * fills and raises the preview and wires its buttons. The unbook button then enters a loading
 * state that only closeClassPreview clears; closeClassPreview also slides the panel down and hides
 * it after a delay.
 */
package com.welvidex.open.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.adapters.BookingAdapter
import com.welvidex.open.adapters.BookingCell
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.slideAwayDown
import com.welvidex.open.extensions.slideUp
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.business.Booking
import io.reactivex.disposables.Disposable
import java.util.Date

class BookingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val recycler: RecyclerView
    private val noBookingLabel: TextView
    private val backBtn: ButtonWithTextAndIcon
    private val classPreviewView: View
    private val classPreviewName: TextView
    private val classPreviewDate: TextView
    private val classPreviewDescription: TextView
    private val classPreviewValidTickets: TextView
    private val classPreviewCloseBtn: ButtonWithTextAndIcon
    private val classPreviewBookBtn: ButtonWithTextAndIcon
    private val bookAllBtn: ButtonWithTextAndIcon

    /**
     * Set by show() and read by the back button listener, so a tap before the first show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var close: (() -> Unit)
    /**
     * Assigned only in show() when the list is non-empty, so reading it before then throws; each
     * non-empty show() builds a fresh adapter.
     */
    lateinit var adapter: BookingAdapter

    init {
        View.inflate(context, R.layout.bookings_view, this)
        recycler = findViewById(R.id.bookings_view_recycler)
        noBookingLabel = findViewById(R.id.bookings_view_no_tickets_label)
        backBtn = findViewById(R.id.bookings_view_back_btn)
        classPreviewView = findViewById(R.id.class_preview_container)
        classPreviewName = findViewById(R.id.class_preview_name)
        classPreviewDate = findViewById(R.id.class_preview_date_time)
        classPreviewDescription = findViewById(R.id.class_preview_description)
        classPreviewValidTickets = findViewById(R.id.class_preview_valid_tickets)
        classPreviewCloseBtn = findViewById(R.id.class_preview_close_btn)
        classPreviewBookBtn = findViewById(R.id.class_preview_book_btn)
        bookAllBtn = findViewById(R.id.class_preview_book_all_btn)

        backBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)

        val backBtnText = context.getString(R.string.back)
        backBtn.setText(backBtnText)

        backBtn.setOnClickListener {
            close()
        }
    }

    fun show(
        items: List<Booking>,
        close: () -> Unit,
        delegate: BookingCell
    ) {
        this.close = close

        // The book-all button is hidden on every show, whatever the list holds.
        bookAllBtn.gone()

        if (items.isNotEmpty()) {
            adapter = BookingAdapter(this.context, delegate)
            recycler.adapter = adapter
            adapter.setItems(items)
            noBookingLabel.gone()
            recycler.visible()

        } else showNoBookingsAlert()

        this.visible()
    }

    fun showClassDetailsView(booking: Booking, unbookClass: (Booking) -> Disposable) {
        classPreviewName.text = booking.name

        val date = booking.date
        // A null date, or one for which toDatabaseDate returns null, falls back to the current
        // time rather than leaving the field blank.
        val bookingDate = if (date != null) date.toDatabaseDate() ?: Date() else Date()
        val classDateStringPair = bookingDate.getClassDateStringPair()
        var classDate = classDateStringPair.second

        // Only the exact string "today" in the pair's first element adds the localized prefix.
        // With start "10:00" the label reads "<today text> | <date part> | 10:00", and otherwise
        // "<date part> | 10:00".
        if (classDateStringPair.first == "today") classDate =
            "${context.getString(R.string.today)} | $classDate"

        classPreviewDate.text = "$classDate | ${booking.start}"

        // This variant offers only close and unbook, so the description and ticket count are
        // hidden and both button icons are cleared.
        classPreviewDescription.gone()
        classPreviewValidTickets.gone()

        classPreviewCloseBtn.setText(context.getString(R.string.close))
        classPreviewCloseBtn.setIcon(null)

        classPreviewBookBtn.setText(context.getString(R.string.unbook_class))
        classPreviewBookBtn.setIcon(null)

        classPreviewView.visible()

        classPreviewView.slideUp()

        // Listeners are replaced on each call, so only the latest booking is unbooked; tapping the
        // container itself also closes the preview.
        classPreviewCloseBtn.setOnClickListener {
            closeClassPreview()
        }

        classPreviewView.setOnClickListener {
            closeClassPreview()
        }


        // The Disposable returned by unbookClass is not kept here, and the button stays in its
        // loading state until closeClassPreview runs.
        classPreviewBookBtn.setOnClickListener {
            classPreviewBookBtn.setLoading(true)
            unbookClass.invoke(booking)
        }

    }

    fun closeClassPreview() {
        classPreviewBookBtn.setLoading(false)
        classPreviewView.slideAwayDown()
        // Handler() binds to the calling thread's Looper, and gone() runs 350 ms after
        // slideAwayDown starts, so the panel stays until that delay ends.
        Handler().postDelayed({
            classPreviewView.gone()
        }, 350)
    }

    private fun showNoBookingsAlert() {
        noBookingLabel.visible()
        recycler.gone()
    }
}
