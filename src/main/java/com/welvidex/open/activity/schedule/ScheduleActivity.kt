/*
 * Shows one week of a business's classes as day columns, each a RecyclerView fed by
 * ScheduleClassesAdapter, with optional teacher, room or locale filters. onCreate reads the
 * business, client and week shift from the intent, requests the business and class types,
 * subscribes to the view-model streams and draws the week. onResume and the week buttons request
 * the classes for the current shift. Each loaded schedule replaces weekClasses and weekStart and
 * redraws every column through showClasses. Tapping a class loads the student's tickets and opens
 * a BookingView overlay. Buying a ticket goes from a TicketTypeView to a payment session and a
 * PaymentView, and the class is booked after payment; each overlay is added to mainLayout and
 * removed by its close lambda.
 */
package com.welvidex.open.activity.schedule

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.activity.business.toTicket
import com.welvidex.open.adapters.TicketTypeDelegate
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.disposeBeforeLeaving
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.isNotNull
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.makeToast
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.extensions.toShortDayName
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.resources.RoomOpen
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeOpen
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessLocale
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.Constants
import com.welvidex.open.utils.StudioDataType
import com.welvidex.open.view.BookingView
import com.welvidex.open.view.BookingViewDelegate
import com.welvidex.open.view.ListOfStringsView
import com.welvidex.open.view.PaymentView
import com.welvidex.open.view.PopupViewWithTwoSections
import com.welvidex.open.view.TicketTypeView
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The day adapters call back into this activity through onClicked, and the booking and ticket-type
 * overlays call back into it as their delegate.
 */
class ScheduleActivity : BaseActivity(),
    ClassScheduleCell,
    BookingViewDelegate,
    TicketTypeDelegate {

//region Params

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    // info received from other activity
    private var businessId = -1
    /**
     * Overwritten in onCreate, where a missing extra gives -1. The adapters use it to mark the
     * classes the client is booked on or waiting for.
     */
    private var clientId = -2
    private var allowOverbooking = false

    // class/view to show class Details
    private var bookingView: BookingView? = null

    // layout the overlay views are added to
    private lateinit var mainLayout: ViewGroup

    // the class types
    private var classTypes: List<ClassTypeOpen> = listOf()
    private var ticketTypes: List<TicketTypeOpen> = listOf()

    // room, teacher and locale filters
    private var selectedRoom: RoomOpen? = null
    private var selectedTeacher: TeacherOpen? = null
    private var selectedLocale: BusinessLocale? = null

    /**
     * Set when onBusinessLoaded or onShowTicketOptions emits. Filter setup, the ticket views and
     * purchase all read it, so running them before the business arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var business: Business

    // rooms filter button
    private val roomFilter by bindView<TextView>(R.id.schedule_filter_rooms)

    // teachers filter button
    private val teacherFilter by bindView<TextView>(R.id.schedule_filter_teachers)

    // filter container
    private val filterContainer by bindView<View>(R.id.schedule_filter_container)

    // teachers popup list
    private val teacherFilterView by bindView<ListOfStringsView>(R.id.schedule_popup_list_of_filters_teachers)
    // rooms popup list
    private val roomFilterView by bindView<ListOfStringsView>(R.id.schedule_popup_list_of_filters_rooms)

    /**
     * Only killDisposable clears and disposes this. The view-model subscriptions go into
     * compositeDisposable, which is a separate container.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }

    // the ViewModel
    private val viewModel by lazy {
        // Created on first use. The first use is getBusiness in onCreate, which runs after
        // injection has set viewModelFactory.
        ViewModelProviders.of(this, viewModelFactory).get(ScheduleViewModel::class.java)
    }

    // the navigation buttons from the UI
    private var navForward: View? = null
    private var navBack: View? = null

    // 0 -> current week, -1 -> last week, 1 -> next week
    private var shift: Int = CURRENT_WEEK
    /**
     * While this is null, showClasses starts both day counters at today instead of at the week
     * start.
     */
    private var weekStart: Date? = null // the returned date is the week start date
    /**
     * Holds the loaded week unfiltered. Each schedule emission replaces it, and it becomes an
     * empty list when the result or its classes are null.
     */
    private var weekClasses: List<ClassOpen> = listOf()
    /**
     * setupWeek empties this, and showClasses then appends each day column's filtered classes to
     * it.
     */
    private val listOfWeekClasses = ArrayList<ClassOpen>()

    // infobox
    private lateinit var infoPopup: PopupViewWithTwoSections

    /**
     * Minimum horizontal travel, in pixels, before Container claims a drag. onCreate sets it to
     * the system touch slop plus 20.
     */
    private var mSlop = 0

    private var currentRoomId = ALL_ROOMS

    /**
     * Each overlay reference is non-null only while that overlay is attached to mainLayout. The
     * matching close lambda removes the view and sets the reference back to null.
     */
    private var paymentView: PaymentView? = null
    private var ticketTypeView: TicketTypeView? = null

//endregion

//region Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory exists before the lazy
        // viewModel is first read.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)

        businessId = intent.getIntExtra("business_id", -1)
        clientId = intent.getIntExtra("client_id", -1)
        allowOverbooking = intent.getBooleanExtra("allow_overbooking", false)

        // Only sends the request. The business arrives later through onBusinessLoaded, which then
        // calls configureFilters.
        getBusiness()

        mainLayout = findViewById(R.id.schedule_main_view)
        infoPopup = findViewById(R.id.schedule_info_popup)

        // Defaults to CURRENT_WEEK (0). Positive values are later weeks and negative values are
        // earlier weeks.
        shift = intent.getIntExtra(WEEK_SHIFT, CURRENT_WEEK)
        currentRoomId = intent.getIntExtra(CURRENT_ROOM_ID, ALL_ROOMS)

        this.mSlop = ViewConfiguration.get(this).scaledTouchSlop
        // For example, a system slop of 8 gives an mSlop of 28.
        this.mSlop = mSlop + 20

        // week navigation
        forwardWeekBtn.setOnClickListener {
            goForwardOneWeek(it)
        }
        backWeekBtn.setOnClickListener {
            goBackOneWeek(it)
        }

        // Class types are needed by goToClass. setupWeek draws the headers from today's date until
        // a schedule with a weekStart arrives.
        getClassTypes()
        bindViewModel()
        setupWeek()
    }

    private fun getBusiness() = viewModel.getBusiness(businessId)

    /**
     * Adds every view-model subscription to compositeDisposable. Streams with subscribeOn and
     * observeOn deliver on the main thread. The schedule, reload, business, ticket-option and
     * message handlers run on whichever thread the view model emits from.
     */
    private fun bindViewModel() {
        compositeDisposable.addAll(
            viewModel.onError.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Any error hides the loader before infoPopup shows it.
                    showLoader(false)
                    showNetworkError(it, infoPopup)
                }.subscribe(),
            viewModel.onSuccess.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showLoader(false)
                }.subscribe(),
            viewModel.onLoggedIn.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                }.subscribe(),
            viewModel.onLoading.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showLoader(it)
                }.subscribe(),
            viewModel.onFeedbackSent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    closeFeedbackView()
                }.subscribe(),
            viewModel.onScheduleLoaded
                .doOnNext {
                    this.weekClasses = it?.classes ?: listOf()
                    // The week start arrives as a string and is parsed here for showClasses. A
                    // missing value leaves the week start null.
                    this.weekStart = it?.weekStart?.toDatabaseDate()
                    setDate(it?.weekStart, it?.dateEnd)
                    // setGone receives true when the week has classes, so the "no classes" alert
                    // shows only for an empty week.
                    this.noClassesAlert.setGone(!this.weekClasses.isEmpty())
                    setupWeek()
                }
                .doOnError {
                }.subscribe(),
            viewModel.onReloadSchedule
                .doOnNext {
                    // Refetches the week currently on screen, using the stored shift.
                    viewModel.weekClasses(shift, businessId)
                }
                .doOnError {
                }.subscribe(),
            viewModel.onBusinessLoaded
                .doOnNext {
                    this@ScheduleActivity.business = it
                    // The business must be stored before configureFilters runs, because
                    // configureFilters reads its teachers, rooms and locales.
                    configureFilters()
                }
                .doOnError {
                }.subscribe(),
            viewModel.onShowTicketOptions
                .doOnNext {
                    this@ScheduleActivity.business = it
                    // Ticket options open in the booking view only when the business carries a
                    // message.
                    this@ScheduleActivity.business.message?.let { message ->
                        this.bookingView?.showTicketOptions(this@ScheduleActivity.business, message, null)
                    }
                }
                .doOnError {
                }.subscribe(),
            viewModel.onShowMessage
                .doOnNext {
                    if (it.isNotEmpty()) {
                        // Empty messages are dropped. If a booking overlay is open it shows the
                        // message; otherwise it goes to infoPopup.
                        bookingView?.showMessage(it) ?: showMessage(null, it, infoPopup)
                    }
                }
                .doOnError {
                }.subscribe(),
            viewModel.onClassDetailsLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    bookingView?.actionButton?.visible()
                    bookingView?.showLoader(false)
                    // The first element holds the class details with their ticket types. The
                    // second is the class, which enables the skip-payment option.
                    openTicketTypesView(it.first.ticketTypes, it.second)
                }
                .doOnError {
                }.subscribe(),
            viewModel.onStudentTicketsLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    goToClass(it.first, it.second)
                }
                .doOnError {
                }.subscribe(),
            viewModel.onPaymentSessionLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { paymentSession ->
                    if (!paymentSession.message.isNullOrEmpty()) {
                        // A message takes priority over a URL. When both are empty, nothing
                        // happens.
                        showMessage("", paymentSession.message ?: "", infoPopup)
                    } else if (!paymentSession.url.isNullOrEmpty()) {
                        openPaymentView(paymentSession.url ?: "", paymentSession.yclass)
                    }
                }
                .doOnError {
                }.subscribe()
        )
    }

//endregion

//region UI methods

    private fun openPaymentView(url: String, yClass: ClassOpen? = null) {
        // Any earlier payment view is removed first, so at most one PaymentView is attached.
        closePaymentView.invoke()
        paymentView = PaymentView(this)
        mainLayout.addView(paymentView)
        paymentView?.elevation = 20F
        // A newly created view has layout params only after addView, so these safe-call
        // assignments must come after it.
        paymentView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        paymentView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // After payment, the view calls either showPaymentSuccessMessage or afterPayBooking with
        // the ticket name and the class.
        paymentView?.show(url, closePaymentView, showPaymentSuccessMessage, afterPayBooking, yClass)
    }

    private fun openTicketTypesView(ticketTypes: List<TicketTypeOpen>? = null, yClass: ClassOpen? = null) {
        ticketTypeView = TicketTypeView(this)
        mainLayout.addView(ticketTypeView)
        ticketTypeView?.elevation = 10F
        // When no list is given, all of the business's ticket types are shown, highest id first.
        val tts = ticketTypes ?: (business.ticketTypes ?: listOf()).sortedByDescending { it.getId() }
        ticketTypeView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        ticketTypeView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        ticketTypeView?.show(
            this,
            tts,
            business.formattedCurrency().first,
            closeTicketTypeView,
            if (yClass.isNotNull()) skipPayment else null,
            getString(R.string.skip_payment), yClass)
        // The booking view is hidden while tickets are shown. closeTicketTypeView makes it visible
        // again.
        bookingView?.gone()
        ticketTypeView?.bringToFront()
    }

    private val closePaymentView = {
        mainLayout.removeView(paymentView)
        paymentView = null
    }

    /**
     * Closes both overlays, then books the class with a shift of 0 and the purchased ticket's
     * name.
     */
    private val afterPayBooking: (ticketName: String, yClass: ClassOpen) -> Unit = { ticketName, yClass ->
        closePaymentView.invoke()
        closeTicketTypeView.invoke()
        bookClass.invoke(yClass, 0, ticketName)
    }

    /**
     * Ignores its string argument. It only closes the payment view and shows a success message.
     */
    private val showPaymentSuccessMessage = { _: String ->
        closePaymentView()
        showMessage("🙌", getString(R.string.ticket_success), infoPopup)
    }


    /**
     * Restores the booking view and its action button, which openTicketTypesView hid.
     */
    private val closeTicketTypeView: () -> Unit = {
        mainLayout.removeView(ticketTypeView)
        ticketTypeView = null
        bookingView?.let {
            it.visible()
            it.actionButton?.visible()
        }
    }

    /**
     * Books the class without buying a ticket. A null class sends yclass?.id.orMinusOne() as the
     * class id.
     */
    private val skipPayment: (ClassOpen?) -> Unit = { yclass ->
        closeTicketTypeView.invoke()
        bookingView?.showLoader()
        bookBooking(yclass?.id.orMinusOne())
    }

    private fun closeFeedbackView() {
        bookingView?.closeFeedbackView()
    }

    /**
     * Hides the whole filter bar when teachers, rooms and locales each number fewer than two. With
     * two or more locales, the room button acts as a locale filter, and rooms become filterable
     * only when there are fewer locales. For example, 1 teacher, 3 rooms and no locales shows the
     * bar with only the room button.
     */
    private fun configureFilters() {
        if (business.teachers.size < 2 && business.rooms.size < 2 && business.locales.orEmpty().size < 2) {
            filterContainer.gone()
            return
        }
        if (business.teachers.size < 2) {
            teacherFilter.gone()
        } else {
            teacherFilter.visible()
            teacherFilter.setOnClickListener {
                it.jumpUp()
                showTeacherFilter()
            }
        }
        if (business.locales.orEmpty().size > 1) {
            // -1 means no locale has been saved. Otherwise the saved id is looked up among the
            // current locales.
            val locale = rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE", -1).get()
            if (locale != -1) {
                val bl = business.locales?.firstOrNull { it.id == locale }
                // If the saved id no longer exists, no locale filter is applied.
                selectedLocale = bl
                bl?.let {
                    applyLocaleFilter.invoke(Unit, business.locales.orEmpty().indexOf(bl))
                }
            } else {
                // With no saved choice, the locale with the lowest id is applied.
                // applyLocaleFilter then saves that choice.
                val bl = business.locales?.minByOrNull { it.id }
                bl?.let {
                    business.locales?.indexOf(bl)?.let {
                        applyLocaleFilter.invoke(Unit, it)
                    }
                }
            }

            roomFilter.visible()

            roomFilter.setOnClickListener {
                it.jumpUp()
                showLocaleFilter()
            }
        } else if (business.rooms.size < 2) {
            roomFilter.gone()
            return
        } else {
            roomFilter.visible()
            roomFilter.setOnClickListener {
                it.jumpUp()
                showRoomFilter()
            }
        }
    }

    /**
     * applyTeacherFilter receives the chosen index and uses it on business.teachers, so the item
     * list must keep that same order.
     */
    private fun showTeacherFilter() {
        teacherFilterView.visible()
        teacherFilterView.setData(
            type = StudioDataType.TEACHERS,
            actionDone = {
                teacherFilterView.close()
            },
            actionButtonText = getString(R.string.cancel),
            itemsTeachers = business.teachers.map { it.name.orEmpty() to (it.id?.orMinusOne()?.toLong() ?: -1L) },
            onRecycleViewItemSelected = applyTeacherFilter,
            showAll = showAllTeachers
        )
    }

    /**
     * Item order matches business.rooms, which applyRoomFilter indexes by the selected position.
     */
    private fun showRoomFilter() {
        roomFilterView.visible()
        roomFilterView.setData(
            type = StudioDataType.ROOMS,
            actionDone = {
                roomFilterView.close()
            },
            actionButtonText = getString(R.string.cancel),
            itemList = business.rooms.map { it.name to (it.id?.orMinusOne()?.toLong() ?: -1L) },
            onRecycleViewItemSelected = applyRoomFilter,
            showAll = showAllRooms
        )
    }

    /**
     * Uses the room popup with locale items. The chosen index goes to applyLocaleFilter.
     */
    private fun showLocaleFilter() {
        roomFilterView.visible()
        roomFilterView.setData(
            type = StudioDataType.LOCALES,
            actionDone = {
                roomFilterView.close()
            },
            actionButtonText = getString(R.string.cancel),
            itemList = business.locales.orEmpty().map { it.title to it.id.toLong() },
            onRecycleViewItemSelected = applyLocaleFilter,
            showAll = showAllLocales
        )
    }

    /**
     * An error only hides the loader. classTypes then stays empty, and goToClass matches no class
     * type.
     */
    private fun getClassTypes() {
        viewModel.getClassTypes(businessId).subscribe({
            this@ScheduleActivity.classTypes = it
        }, {
            handleError(it)
        }).disposeBeforeLeaving(compositeDisposable)
    }

//endregion

//region ClassScheduleCell implementation

    override fun onClicked(yclass: ClassOpen) {
        // The booking view opens only once onStudentTicketsLoaded emits and calls goToClass.
        viewModel.loadStudentTickets(yclass, businessId)
    }

    private fun goToClass(yclass: ClassOpen, studentTickets: List<TicketOpen>) {
        // Matches the class type by name, ignoring case, not by id. The result is null when no
        // name matches.
        val classType = classTypes.firstOrNull {
            it.name?.lowercase(Locale.getDefault()) == yclass.name?.lowercase(Locale.getDefault())
        }
        bookingView = BookingView(this@ScheduleActivity)
        mainLayout.addView(bookingView)
        bookingView?.elevation = 12F

        bookingView?.show(
            yclass,
            this,
            business,
            classType,
            business.rewards?.firstOrNull { it.classTypeId == classType?.id ?: -4 },
            studentTickets)

    }

    /**
     * Returns (true, null) when the ticket type may be bought. Otherwise it returns false with the
     * names of the types that would allow the purchase. An empty covered list counts as covering
     * every ticket, but a null list counts as covering none. For example, if enrolment E covers
     * only A, then buying A without holding E gives (false, [E's name]), while buying B gives
     * (true, null).
     */
    private fun canPurchase(ticketType: TicketTypeOpen): Pair<Boolean, List<String>?> {
        if (ticketType.isEnrolment()) {
            return Pair(true, null)
        }
        val tickets = business.ticketTypes.orEmpty()
        val enrolments = tickets.filter { it.isEnrolment() }
        val coveringTickets = tickets.filter { it.isEnrolment().not() && it.getCoveredTickets()?.isNotEmpty() == true }
        var coveredTickets = mutableListOf<TicketTypeOpen>()
        if(enrolments.isEmpty() && coveringTickets.isEmpty()) {
            return Pair(true, null)
        }

        val studentEnrolments = business.studentEnrolments.orEmpty()
        // One enrolment that covers everything marks every ticket type as covered.
        if (enrolments.any { it.getCoveredTickets()?.isEmpty() == true }) {
            coveredTickets.addAll(tickets)
        }
        // The per-ticket collection is skipped when everything is already covered. Duplicates do
        // no harm, because the list is only checked for containment.
        if (coveredTickets.size != tickets.size) {
            (enrolments + coveringTickets).forEach { t ->
                t.getCoveredTickets()?.forEach { c ->
                    tickets.firstOrNull { it.getId() == c.id }?.let {
                        coveredTickets.add(it)
                    }
                }
            }
        }

        if (coveredTickets.map { it.getId() }.contains(ticketType.getId()).not()) {
            return Pair(true, null)
        }

        // Covering types that qualify are those covering everything or listing this exact ticket
        // type.
        val validEnrolment = (enrolments + coveringTickets)
            .filter {
                it.getCoveredTickets()?.isEmpty() == true || it.getCoveredTickets()?.any { ct -> ct.id == ticketType.getId() } == true
            }
        // The purchase is allowed if the student's enrolments share any id with the covering types
        // that qualify.
        if (studentEnrolments.map { it.getId() }.intersect(validEnrolment.map { it.getId() }).isNotEmpty()) {
            return Pair(true, null)
        } else {
            return Pair(false, validEnrolment.map { it.getName().orEmpty() })
        }
    }

    /**
     * Also hides the schedule loader, which may still show from the booking request.
     */
    override fun onBookingViewClosed() {
        mainLayout.removeView(bookingView)
        bookingView = null
        showLoader(false)
    }

    /**
     * Closes the overlay, then opens the business overview with its tickets flag set.
     */
    override fun navigateToTickets() {
        this.onBookingViewClosed()
        val intent = Intent(this, BusinessOverviewActivity::class.java)
        intent.putExtra("show_tickets", true)
        intent.putExtra("business_id", this.businessId)
        startActivity(intent)
    }

    override fun loadClassDetails(yclass: ClassOpen) {
        viewModel.loadClassDetails(yclass)
    }

    /**
     * Unlike the single-class actions, which pass getMasterUserId(), this passes the session
     * user's id.
     */
    override fun bookAllBookings(classId: Int) {
        viewModel.bookAllClasses(classId, getUserSession()?.id.orMinusOne(), shift, businessId)
    }

    /**
     * Each booking action sends the class id along with the week shift on screen and businessId.
     */
    override fun bookWithTicket(classId: Int, ticketId: Int) {
        viewModel.bookClass(classId, getMasterUserId().orMinusOne(), shift, businessId, ticketId)
    }

    // feedback
    override fun sendFeedback(comment: String?, rating: Int?, anonymous: Boolean, classId: Int, studentId: Int) {
        viewModel.sendFeedback(classId, studentId, rating, comment, anonymous)
    }

    override fun unbookBooking(classId: Int) {
        viewModel.unBookClass(classId, getMasterUserId().orMinusOne(), shift, businessId)
    }

    override fun bookBooking(classId: Int) {
        viewModel.bookClass(classId, getMasterUserId().orMinusOne(), shift, businessId)
    }

    override fun joinBookingWaitingList(classId: Int) {
        viewModel.joinWaitingList(classId, getMasterUserId().orMinusOne(), shift, businessId)
    }

    override fun leaveBookingWaitingList(classId: Int) {
        viewModel.leaveWaitingList(classId, getMasterUserId().orMinusOne(), shift, businessId)
    }

//endregion

//region Filter handling

    private val applyTeacherFilter: (Unit, selectedIndex: Int) -> Unit = { _, i ->
        teacherFilterView.close()

        selectedTeacher = business.teachers[i]
        teacherFilter.text = selectedTeacher?.name

        teacherFilter.background = ContextCompat.getDrawable(this, R.drawable.round_nice_orange_fill_background)
        teacherFilter.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        showClasses()
    }

    /**
     * The index comes from showRoomFilter's list, which has the same order as business.rooms. The
     * button is restyled as active.
     */
    private val applyRoomFilter: (Unit, selectedIndex: Int) -> Unit = { _, i ->
        this.roomFilterView.close()
        selectedRoom = business.rooms[i]
        roomFilter.text = selectedRoom?.name

        roomFilter.background = ContextCompat.getDrawable(this, R.drawable.round_nice_orange_fill_background)
        roomFilter.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        showClasses()
    }

    /**
     * An index outside the locales list throws, and the catch leaves the state unchanged. The
     * chosen id is saved under CURRENT_BUSINESS_LOCALE, which configureFilters reads later. For
     * example, with locales [7, 3], index 1 selects and saves id 3.
     */
    private val applyLocaleFilter: (Unit, selectedIndex: Int) -> Unit = { _, i ->
        this.roomFilterView.close()
        try {
            selectedLocale = business.locales?.get(i)

            if (selectedLocale != null) {
                rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE").set(selectedLocale?.id.orMinusOne())
                roomFilter.text = selectedLocale?.title

                roomFilter.background = ContextCompat.getDrawable(this, R.drawable.round_nice_orange_fill_background)
                roomFilter.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                showClasses()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Clears only the room filter and resets the button to its inactive style.
     */
    private val showAllRooms = {
        roomFilterView.close()
        selectedRoom = null
        roomFilter.text = getString(R.string.all_rooms)
        roomFilter.background = ContextCompat.getDrawable(this, R.drawable.round_white_dark_fill_background)
        roomFilter.setTextColor(ContextCompat.getColor(this, R.color.colorTextDark))
        showClasses()
    }

    /**
     * Clears the locale filter but leaves the saved preference in place. Because of that,
     * configureFilters restores the saved locale the next time it runs.
     */
    private val showAllLocales = {
        roomFilterView.close()
        selectedLocale = null
        roomFilter.text = getString(R.string.all_rooms)
        roomFilter.background = ContextCompat.getDrawable(this, R.drawable.round_white_dark_fill_background)
        roomFilter.setTextColor(ContextCompat.getColor(this, R.color.colorTextDark))
        showClasses()
    }

    /**
     * Clears only the teacher filter. The room and locale filters are kept.
     */
    private val showAllTeachers = {
        teacherFilterView.close()
        selectedTeacher = null
        teacherFilter.text = getString(R.string.all_teachers)
        teacherFilter.background = ContextCompat.getDrawable(this, R.drawable.round_white_dark_fill_background)
        teacherFilter.setTextColor(ContextCompat.getColor(this, R.color.colorTextDark))
        showClasses()
    }

//endregion

//region Helpers

    // unbook a class
    private val unbookClass: (ClassOpen, Int) -> Disposable = { yclass, shift ->
        viewModel.unBookClass(
            yclass.id.orMinusOne(),
            getMasterUserId().orMinusOne(),
            shift,
            businessId)
    }

    // leave a waiting list
    private val leaveWaitingList: (ClassOpen, Int) -> Disposable = { yclass, shift ->
        viewModel.leaveWaitingList(
            yclass.id.orMinusOne(),
            getMasterUserId().orMinusOne(),
            shift,
            businessId)
    }

    // book a class
    private val bookClass: (ClassOpen, shift: Int, ticketName: String) -> Unit = { yClass, shift, ticketName ->
        viewModel.bookClass(
            yClass.id.orMinusOne(),
            getUserSession()?.id.orMinusOne(),
            shift,
            businessId,
            null,
            ticketName)
    }

    /**
     * Clears and then disposes. Once disposed, the container disposes anything added to it later.
     */
    private val killDisposable: () -> CompositeDisposable = {
        mCompositeDisposable.clear()
        mCompositeDisposable.dispose()
        mCompositeDisposable
    }

//endregion

//region Touch handling

    // LinearLayout that intercepts horizontal drags
    private inner class Container(context: Context) : LinearLayout(context) {
        /**
         * mLastX and mLastY are set only on ACTION_DOWN, so xDiff and yDiff measure from the
         * touch-down point.
         */
        private var mLastX: Float = 0.toFloat()
        private var mLastY: Float = 0.toFloat()
        private var mIsBeingDragged: Boolean = false
        private var mStartX: Float = 0.toFloat()

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    mLastX = ev.x
                    mLastY = ev.y
                    mStartX = mLastX
                }

                MotionEvent.ACTION_MOVE -> {

                    val x = ev.x
                    val y = ev.y

                    val xDiff = kotlin.math.abs(x - mLastX)
                    val yDiff = kotlin.math.abs(y - mLastY)

                    val xDiffTotal = (x - mStartX)

                    // A mostly vertical move is never intercepted. For example, with mSlop at 28,
                    // a touch down at (100,100) that moves to (135,110) gives 35 > 10 and 35 > 28,
                    // so the drag is taken.
                    if (xDiff > yDiff) {
                        if (kotlin.math.abs(xDiffTotal) > mSlop) {
                            mIsBeingDragged = true
                            // Moving the start point means the next interception needs another
                            // mSlop of travel from here.
                            mStartX = x
                            return true
                        }
                    } else {
                        return false
                    }
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    mIsBeingDragged = false
                }
            }
            return false
        }
    }

//endregion

//region Week handling

    private val noClassesAlert by bindView<FrameLayout>(R.id.no_classes_alert)

    private val scheduleLoader by bindView<FrameLayout>(R.id.schedule_loader)

    /**
     * Only false hides the loader. Both null and true show it.
     */
    private fun showLoader(show: Boolean? = true) {
        this.scheduleLoader.setGone(show == false)
    }

    private fun handleError(it: Throwable) {
        showLoader(false)
    }

    private val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)

    // the user's preferred time format
    val userTimeFormat: () -> String = {
        rxPreferences.getString("user_time_format", Constants.Companion.TimeFormat.EU.code).get()
    }

    // information to populate schedule view with
    private fun setupWeek() {
        listOfWeekClasses.clear()
        // The center control shows only away from the current week. centerCalendar brings the view
        // back there.
        if (shift == CURRENT_WEEK) {
            findViewById<View>(R.id.center).gone()
        } else {
            findViewById<View>(R.id.center).visible()
        }


        showClasses()
    }

    private val theWeekView by bindView<LinearLayout>(R.id.week_days)
    private val forwardWeekBtn by bindView<View>(R.id.schedule_nav_forward)
    private val backWeekBtn by bindView<View>(R.id.schedule_nav_back)

    private val inactiveColor: Int by lazy {
        if (isDarkModeEnabled.invoke()) {
            ContextCompat.getColor(this, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(this, R.color.colorWhite)
        }
    }

    /**
     * Walks each day container in theWeekView. Every RecyclerView gets the classes of the date
     * dayCal points to, and dayCal then moves one day on. Every header row is labelled from
     * firstDayCal, which also moves one day on. So the n-th column of each kind gets weekStart
     * plus n days; for example, with a week starting on the 3rd, the second list holds the 4th's
     * classes.
     */
    private fun showClasses() {

        val dayCal = Calendar.getInstance()
        dayCal.time = weekStart ?: Calendar.getInstance().time


        val firstDayCal = Calendar.getInstance()
        firstDayCal.time = weekStart ?: Calendar.getInstance().time

        for (i in 0 until theWeekView.childCount) {
            val theWeekDay = theWeekView.getChildAt(i)
            if (theWeekDay is LinearLayout) {
                for (it in 0 until theWeekDay.childCount) {
                    val theWeekDayChild = theWeekDay.getChildAt(it)
                    when (theWeekDayChild) {
                        is RecyclerView -> {
                            val dayDate = dayCal.time
                            val recyclerViewWeekDayList =
                                weekClasses.filter {
                                    // Compares dates as database-format strings, so the time of
                                    // day is ignored.
                                    it.date?.toDatabaseDate()?.toDatabaseFormat() == dayDate.toDatabaseFormat()

                                }
                            val filteredClasses =
                                recyclerViewWeekDayList.filterClasses(selectedRoom, selectedTeacher, selectedLocale)
                            listOfWeekClasses.addAll(filteredClasses)

                            theWeekDayChild.adapter = ScheduleClassesAdapter(filteredClasses, this,
                                theWeekDayChild.width, if (this.isTablet()) 6 else 4, this.userTimeFormat.invoke(), this, clientId)

                            dayCal.add(Calendar.DAY_OF_WEEK, +1)
                        }
                        is LinearLayout -> {
                            for (i in 0 until theWeekDayChild.childCount) {
                                val dayView: LinearLayout = theWeekDayChild.getChildAt(i) as? LinearLayout
                                    ?: continue
                                val dayNameView = dayView.findViewById<TextView>(R.id.day_name_field)
                                    ?: continue
                                val day = firstDayCal.get(Calendar.DAY_OF_MONTH)
                                // The label is the first two characters of the short day name in
                                // upper case, then two spaces, then the day of the month.
                                dayNameView.text = "${
                                    firstDayCal.time.toShortDayName().take(2).uppercase(Locale.getDefault())
                                }  $day"
                                // Today's header is shown bold and orange.
                                if (isSameDay(firstDayCal, Calendar.getInstance())) {
                                    dayNameView.typeface = Typeface.DEFAULT_BOLD
                                    dayNameView.setTextColor(
                                        ContextCompat.getColor(this, R.color.niceOrange))
                                } else {
                                    dayNameView.typeface = Typeface.DEFAULT
                                    dayNameView.setTextColor(
                                        ContextCompat.getColor(this, R.color.colorTextDark))
                                }
                            }
                            firstDayCal.add(Calendar.DAY_OF_WEEK, +1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException if either calendar is null. Otherwise it compares era, year,
     * month and day of month, ignoring the time of day.
     */
    private fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        require(!(cal1 == null || cal2 == null)) { "The dates must not be null" }
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH] && cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
    }

//endregion

//region Overridden methods

    override fun onResume() {
        super.onResume()
        // Refetches the shown week every time the screen resumes, so changes made elsewhere
        // appear.
        viewModel.weekClasses(shift, businessId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only mCompositeDisposable.
        killDisposable.invoke()
    }

    override fun onBackPressed() {
        // Back closes the topmost overlay first (ticket types, then booking) and leaves the screen
        // only when neither is open.
        if (ticketTypeView?.isVisible() == true) {
            closeTicketTypeView.invoke()
        } else if (bookingView != null) {
            this@ScheduleActivity.onBookingViewClosed()
        } else {
            super.onBackPressed()
        }
    }

//endregion

//region Essential methods

    // get the next week
    fun goForwardOneWeek(v: View) {
        v.jumpUp()
        // For example, a shift of 0 becomes 1, which requests next week.
        shift += 1
        viewModel.weekClasses(shift, businessId)
    }

    // get the previous week
    fun goBackOneWeek(v: View) {
        v.jumpUp()
        shift -= 1
        viewModel.weekClasses(shift, businessId)
    }

    private fun setDate(dateStart: String?, dateEnd: String?) {
        findViewById<TextView>(R.id.date).text =
            StringBuilder().append(
                dateStart?.toDatabaseDate()?.toDisplayFormat()
            ).append(" - ").append(dateEnd?.toDatabaseDate()?.toDisplayFormat()).toString()
    }

    // cell type interactions
    private fun isOnWaitingList(cl: ClassOpen): Boolean {
        return cl.studentWaitingIds().contains(clientId)
    }

    private fun isBooked(cl: ClassOpen): Boolean {
        return cl.studentsBookingsId().contains(clientId)
    }

    private fun showAlert(title: String, message: String) {
        infoPopup.setData(
            title,
            null,
            message,
            R.drawable.open_logo,
            {
                infoPopup.close()
            }, mainButtonText = getString(R.string.ok))
    }

    /**
     * The view argument is unused. It only resets to the current week and reloads.
     */
    fun centerCalendar(view: View) {
        shift = CURRENT_WEEK
        viewModel.weekClasses(shift, businessId)
    }

//endregion

    override fun onTicketTypeSelected(id: Int, monthShift: Int, yClass: ClassOpen?) {
        // Tickets can be bought only when the business has a Stripe id; otherwise a toast explains
        // why.
        if (this.business.stripeIdPresent) {
            this.business.ticketTypes?.firstOrNull { it.getId() == id }?.let { ticket ->
                val (canPurchase, requiresEnrolment) = canPurchase(ticket)
                if (canPurchase) {
                    closeTicketTypeView.invoke()
                    // Dates are computed from monthShift. A business without a clientId, or a null
                    // result from toTicket, stops the purchase silently.
                    val dates = ticket.calculateDates(monthShift)
                    val studioClientId = business.clientId
                    if (studioClientId != null) {
                        ticket.toTicket(dates, studioClientId)?.let {
                            startPurchase(it, monthShift, yClass)
                        }
                    }
                } else {
                    // The list of names is non-null only when canPurchase refuses the purchase.
                    requiresEnrolment?.let {
                        showNoValidEnrolmentAlert(it.joinToString(", "))
                    }
                }
            }
        } else {
            getString(R.string.studio_no_tickets).makeToast(this)
        }
    }

    /**
     * Raised with bringToFront so it appears over the other children of its parent.
     */
    private fun showNoValidEnrolmentAlert(ticketNames: String) {
        infoPopup.setData(
            getString(R.string.important),
            false,
            getString(R.string.no_enrolment_alert, ticketNames, business.name),
            R.drawable.ic_info,
            {
                infoPopup.close()
            }, mainButtonText = getString(R.string.ok))
        infoPopup.bringToFront()
    }

//region Purchase handling

    private fun startPurchase(ticket: TicketOpen, monthShift: Int, yClass: ClassOpen? = null) {
        startPaymentSession(ticket, yClass)
    }

    private fun startPaymentSession(ticket: TicketOpen, yClass: ClassOpen? = null) {
        // The session comes back through onPaymentSessionLoaded, which then shows a message or
        // opens the payment view.
        viewModel.requestPaymentSession(ticket, getMasterUserId().orMinusOne(), yClass)
    }

//endregion

    companion object {

        const val CURRENT_WEEK = 0
        const val WEEK_SHIFT = "week_shift"
        const val CURRENT_ROOM_ID = "current room id"
        /**
         * Sentinel meaning no room was chosen. CURRENT_ROOM_ID is only the intent key for reading
         * it.
         */
        const val ALL_ROOMS = -3
    }
}

/**
 * Applies the room, locale and teacher filters in turn, each only when set. Room names match
 * ignoring case, and the main room also takes classes with no room. Classes with no teachers are
 * dropped whenever a teacher filter is set. For example, choosing the main room "Hall" keeps
 * classes in "hall" and classes with an empty room.
 */
private fun List<ClassOpen>.filterClasses(selectedRoom: RoomOpen?, selectedTeacher: TeacherOpen?, selectedLocale: BusinessLocale?): List<ClassOpen> {
    var filteredClasses = this
    if (selectedRoom != null || selectedTeacher != null || selectedLocale != null) {

        if (selectedRoom != null) {
            if (selectedRoom.mainRoom == true) {
                filteredClasses = filteredClasses.filter { it.room.equals(selectedRoom.name, true) || it.room.isNullOrEmpty() }
            } else {
                filteredClasses = filteredClasses.filter { it.room.equals(selectedRoom.name, true) }
            }
        }

        if (selectedLocale != null) {
            filteredClasses = filteredClasses.filter { cl ->
                cl.localeId != null && cl.localeId == selectedLocale.id || cl.localeId == null
            }
        }

        if (selectedTeacher != null) {
            filteredClasses = filteredClasses.filter { cl -> cl.teachers?.map { it.id }?.contains(selectedTeacher.id) == true }
        }

    }
    return filteredClasses
}
