/*
 * Shows a week of classes in a list and a sliding detail card for one class, with book, unbook,
 * waiting-list and book-all actions. The host calls show() first. It stores the callbacks,
 * business, studentId and class types that the buttons and the card read later. The week button
 * flips weekShift between 0 and 1 and asks the host to reload through reloadWeek, and the next
 * show() call clears its loading state. Each booking action closes the card and hands the class
 * and the current weekShift back to the host.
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
import com.welvidex.open.adapters.ScheduleAdapter
import com.welvidex.open.adapters.ScheduleDelegate
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.slideAwayDown
import com.welvidex.open.extensions.slideUp
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.teacher.TeacherOpen

import java.util.Date
import java.util.Locale

class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * A new adapter is built on each show() call that has items, so this stays uninitialised until
     * the first non-empty schedule arrives.
     */
    lateinit var adapter: ScheduleAdapter

    // The layout must be inflated before the views below are looked up.
    init {
        inflate(context, R.layout.schedule_view, this)
    }

    private val recycler        : RecyclerView = findViewById(R.id.schedule_view_recycler)

    private val noClassesLabel  : TextView     = findViewById(R.id.schedule_view_no_classes_label)
    private val backBtn         : ButtonWithTextAndIcon       = findViewById(R.id.schedule_view_back_btn)
    private val weekSwitchBtn   : ButtonWithTextAndIcon       = findViewById(R.id.schedule_view_week_switch)

    /**
     * 0 means the current week and 1 the next week; only switchWeek changes it, and it is passed
     * as the week offset to the adapter and to every booking callback.
     */
    private var weekShift       : Int = 0
    private var bookingView     : BookingView? = null

    private val classPreviewBackground          : View               = findViewById(R.id.schedule_view_class_preview_background)
    private val classPreviewView                : View               = findViewById(R.id.class_preview_container)
    private val classPreviewName                : TextView           = findViewById(R.id.class_preview_name)
    private val classPreviewDate                : TextView           = findViewById(R.id.class_preview_date_time)
    private val classPreviewDescription         : TextView           = findViewById(R.id.class_preview_description)
    private val classPreviewValidTickets        : TextView           = findViewById(R.id.class_preview_valid_tickets)
    private val classPreviewCloseBtn            : ButtonWithTextAndIcon      = findViewById(R.id.class_preview_close_btn)
    private val classPreviewBookBtn             : ButtonWithTextAndIcon      = findViewById(R.id.class_preview_book_btn)
    private val classPreviewBookAllBtn          : ButtonWithTextAndIcon      = findViewById(R.id.class_preview_book_all_btn)


    /**
     * These lateinit callbacks and settings are assigned only in show(), so tapping back,
     * switching week or opening the card before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var close: () -> Unit
    private lateinit var reloadWeek: (weekShift: Int) -> Unit
    /**
     * Stays -1 until show() sets it; isBooked matches it against the class's booking ids.
     */
    private var studentId: Int = -1
    private lateinit var business: Business
    private lateinit var classTypes: List<ClassTypeOpen>

    init {
        backBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)
        backBtn.setText(context.getString(R.string.back))
        backBtn.setOnClickListener {
            close()
        }
        weekSwitchBtn.setText(context.getString(R.string.next_week))
        weekSwitchBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)
        // The back-arrow drawable is reused here, and rotateIcon is called again on every switch
        // in switchWeek.
        weekSwitchBtn.rotateIcon()
        weekSwitchBtn.setOnClickListener {
            it.jumpUp()
            // The loading state stays on until the host reloads and calls show(), which turns it
            // off.
            weekSwitchBtn.setLoading(true)
            switchWeek()
        }
    }

    /**
     * Toggles between the two weeks, e.g. weekShift 0 becomes 1, the label changes to the
     * current-week text and reloadWeek(1) is called.
     */
    private fun switchWeek() {
        weekSwitchBtn.rotateIcon()
        if (weekShift == 0){
            weekShift = 1
            weekSwitchBtn.setText(context.getString(R.string.current_week))
        }
        else {
            weekShift = 0
            weekSwitchBtn.setText(context.getString(R.string.next_week))
        }
        reloadWeek(weekShift)
    }

    fun show(
        items: List<Any>,
        teachers: List<TeacherOpen>,
        close: () -> Unit,
        delegate: ScheduleDelegate,
        allowOverbooking: Boolean,
        studentId: Int,
        reloadWeek: (weekShift: Int) -> Unit,
        classTypes: List<ClassTypeOpen>,
        business: Business
    ) {
        this.close = close
        this.reloadWeek = reloadWeek
        this.classTypes = classTypes
        this.business = business
        this.studentId = studentId
        // Hides any preview background still showing from earlier, since a reload can arrive while
        // the card is open.
        classPreviewBackground.gone()
        weekSwitchBtn.setLoading(false)

        // An empty list keeps the old adapter, shows the no-classes label and hides the list.
        if (items.isNotEmpty()) {
            // The adapter gets the weekShift in effect at this call, so a reload after switching
            // builds it for the new week.
            adapter = ScheduleAdapter(context, delegate, weekShift)
            recycler.adapter = adapter
            adapter.setItems(items, teachers, allowOverbooking, studentId)
            noClassesLabel.gone()
            recycler.visible()
        } else {
            showNoClassesAlert()
        }
        this.visible()
    }

    fun showClassDetailsView(
        yclass: ClassOpen,
        unbookClass: (ClassOpen, weekOffset: Int) -> Any,
        bookClass: (ClassOpen, weekOffset: Int) -> Any,
        bookAll: (looseClass: ClassOpen, weekOffset: Int) -> Any,
        joinWaitingList: (ClassOpen, weekOffset: Int) -> Any,
        leaveWaitingList: (ClassOpen, weekOffset: Int) -> Any
    ) {

        classPreviewBackground.visible()

        classPreviewName.text = yclass.name
        // A class with no date is shown with the current date.
        val dateTimeStringPair = (yclass.date?.toDatabaseDate() ?: Date()).getClassDateStringPair()
        // Only when the first part of the pair equals "today" is the localised today word and " |
        // " put in front, e.g. for a class starting at 18:00 the text becomes today + " | " +
        // second part + " | 18:00".
        val dateTime = (if (dateTimeStringPair.first == "today") context.getString(R.string.today) + " | " else "") + dateTimeStringPair.second + " | ${yclass.start}"
        classPreviewDate.text = dateTime

        // Online class info is added to the description only when this student has booked the
        // class.
        val description = (yclass.description ?: "") + (if (isBooked(yclass)) yclass.onlineClassInfo() else "")
        classPreviewDescription.visible()
        classPreviewDescription.text = description

        // Class types are matched by lower-cased name, so two null names also count as a match.
        val matchingClassType: ClassTypeOpen? = classTypes.find { it.name?.lowercase(Locale.getDefault()) == yclass.name?.lowercase(Locale.getDefault()) }
        // Specific ticket names are listed only if the matched type has a non-empty specialTickets
        // list; with no match or an empty list, the all-ticket-types text is shown.
        val allTicketsRestriction =  matchingClassType?.specialTickets?.isNotEmpty() ?: false
        val validTickets = context.getString(R.string.valid_tickets) + ": " +
                when {
                    allTicketsRestriction -> {
                        matchingClassType?.specialTickets?.map { it.getName() }?.joinToString(", ")
                    }
                    else -> {
                        context.getString(R.string.all_ticket_types)
                    }
                }
        classPreviewValidTickets.text = validTickets
        classPreviewCloseBtn.setText(context.getString(R.string.close))
        classPreviewCloseBtn.setIcon(null)

        classPreviewBookBtn.setText(getBookingButtonText(yclass))
        classPreviewBookBtn.setIcon(null)

        classPreviewView.visible()
        classPreviewView.slideUp()

        // Book-all is hidden when the student already has this class booked.
        classPreviewBookAllBtn.setGone(isBooked(yclass))
        classPreviewBookAllBtn.setText(context.getString(R.string.book_all, yclass.name))
        classPreviewBookAllBtn.setOnClickListener {
            closeClassPreview()
            bookAll(yclass, weekShift)
        }
        classPreviewBookAllBtn.setIcon(null)

        classPreviewCloseBtn.setOnClickListener {
            closeClassPreview()
        }
        classPreviewView.setOnClickListener {
            closeClassPreview()
        }
        // The checks run in the same order as in getBookingButtonText, so the action matches the
        // label: booked comes first, then the overbooked cases.
        classPreviewBookBtn.setOnClickListener {
            weekSwitchBtn.setLoading(true)
            closeClassPreview()
            when {
                isBooked(yclass) ->
                    unbookClass(yclass, weekShift)
                // A null allowOverbooking setting counts as false.
                yclass.isOverbooked(business.allowOverbooking ?: false) && !isOnWaitingList(yclass) ->
                    joinWaitingList(yclass, weekShift)
                yclass.isOverbooked(business.allowOverbooking ?: false) && isOnWaitingList(yclass) ->
                    leaveWaitingList(yclass, weekShift)
                else ->
                    bookClass(yclass, weekShift)
            }
        }
    }

    /**
     * Picks the label with the same precedence as the book button's click handler, so the two have
     * to be changed together.
     */
    private fun getBookingButtonText(cl: ClassOpen): String {
        return when {
            isBooked(cl) -> context.getString(R.string.unbook_class)
            cl.isOverbooked(business.allowOverbooking?: false) && !isOnWaitingList(cl) -> context.getString(R.string.to_waiting_list)
            cl.isOverbooked(business.allowOverbooking ?: false) &&  isOnWaitingList(cl) -> context.getString(R.string.leave_waiting_list)
            else -> context.getString(R.string.book_class)
        }
    }

    /**
     * The waiting list is checked with business.clientId, while isBooked uses studentId.
     */
    private fun isOnWaitingList(cl: ClassOpen): Boolean = cl.studentWaitingIds().contains(business.clientId)

    private fun isBooked(cl: ClassOpen): Boolean {
        return cl.studentsBookingsId().contains(studentId)
    }

    /**
     * Also clears the book button's loading state and slides the card down before it is hidden.
     */
    private fun closeClassPreview() {
        classPreviewBackground.gone()
        classPreviewBookBtn.setLoading(false)
        classPreviewView.slideAwayDown()
        // Hide the preview once the slide-away animation has finished.
        Handler().postDelayed({ classPreviewView.gone() } , 350)
    }

    private fun showNoClassesAlert() {
        noClassesLabel.visible()
        recycler.gone()
    }
}
