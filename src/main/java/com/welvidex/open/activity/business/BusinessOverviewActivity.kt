/*
 * Shows one business, looked up by the "business_id" intent extra, with its map, locales, ads,
 * teachers, rewards, classes, contact links, booking and ticket purchase. onResume calls
 * loadBusiness, the view model answers on the streams subscribed in bindViewModel, and
 * onBusinessLoaded stores `business` before showBusiness fills every section from it. Overlays
 * such as booking, ticket types, payment and the previews are built on demand, added to mainView
 * and kept in nullable fields, and their close lambdas remove them again. onBackPressed closes
 * them in a fixed order. Booking and purchase callbacks from adapters and overlay views come back
 * here and go to the view model with the master user id, or -1 when it is missing.
 */
package com.welvidex.open.activity.business

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.activity.chat.ChatActivity
import com.welvidex.open.activity.profile.ProfileActivity
import com.welvidex.open.activity.profile.UserSettingsActivity
import com.welvidex.open.activity.schedule.ScheduleActivity
import com.welvidex.open.adapters.ClassAdapter
import com.welvidex.open.adapters.ClassCell
import com.welvidex.open.adapters.LocaleAdapter
import com.welvidex.open.adapters.RewardAdapter
import com.welvidex.open.adapters.RewardDelegate
import com.welvidex.open.adapters.ScheduleDelegate
import com.welvidex.open.adapters.StudentClassAdapter
import com.welvidex.open.adapters.StudentClassCell
import com.welvidex.open.adapters.TeacherAdapter
import com.welvidex.open.adapters.TeacherDelegate
import com.welvidex.open.adapters.TicketTypeDelegate
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.disposeBeforeLeaving
import com.welvidex.open.extensions.getBackgroundPlaceholder
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.isNotNull
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.makeToast
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.sendEmail
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.repository.Student.IdNamePhoto
import com.welvidex.open.repository.network.Reward
import com.welvidex.open.repository.network.business.Ad
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ScheduleResponse
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeOpen
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.CoordinateMaster
import com.welvidex.open.utils.GlideApp
import com.welvidex.open.view.AdPreview
import com.welvidex.open.view.BlockButtonWithTextAndIcon
import com.welvidex.open.view.BookingView
import com.welvidex.open.view.BookingViewDelegate
import com.welvidex.open.view.DescriptionPreview
import com.welvidex.open.view.FeedbackView
import com.welvidex.open.view.PaymentView
import com.welvidex.open.view.PhotoRequestView
import com.welvidex.open.view.PopupViewWithTwoSections
import com.welvidex.open.view.QrView
import com.welvidex.open.view.RewardPreview
import com.welvidex.open.view.TeacherPreview
import com.welvidex.open.view.TicketTypeView
import com.wang.avi.AVLoadingIndicatorView
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jetbrains.anko.makeCall

/**
 * Serves as the callback target for the map, the class, ticket type, schedule, teacher, student
 * class and reward adapters, and the BookingView, so all their actions end up in this activity.
 */
class BusinessOverviewActivity : BaseActivity(),
  OnMapReadyCallback,
  ClassCell,
  TicketTypeDelegate,
  ScheduleDelegate,
  TeacherDelegate,
  BookingViewDelegate,
  StudentClassCell,
  RewardDelegate {


  /**
   * Called with no arguments from the buy-ticket flow, it lists every ticket type of the business.
   * Called from onClassDetailsLoaded, it lists the types valid for that class and offers a
   * skip-payment option.
   */
  private fun openTicketTypesView(
    ticketTypes: List<TicketTypeOpen>? = null,
    yClass: ClassOpen? = null
  ) {
    // A new chooser is created on each call and sits above the page at elevation 10, below the
    // payment view's 20.
    ticketTypeView = TicketTypeView(this)
    bottomNavigation.gone()
    mainView.addView(ticketTypeView)
    ticketTypeView?.elevation = 10f
    logoContainer.gone()
    // With no list passed, the business's types are shown by descending id; types with ids 3, 7
    // and 5 appear as 7, 5, 3.
    val tTypes = ticketTypes
      ?: business
        .ticketTypes
        .orEmpty()
        .sortedByDescending { it.getId() }
    ticketTypeView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    ticketTypeView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    // The skip callback is passed only when a class is given, so without a class the chooser has
    // no skip action.
    ticketTypeView?.show(
      this,
      tTypes,
      business.formattedCurrency().first,
      closeTicketTypeView,
      if (yClass.isNotNull()) skipPayment else null,
      getString(R.string.skip_payment),
      yClass
    )
    // The booking view is only hidden here, not removed, so closeTicketTypeView can show it again
    // when the chooser closes.
    bookingView?.gone()
    ticketTypeView?.bringToFront()
  }

  /**
   * Any existing payment view is removed first, so only one is ever attached.
   */
  private fun openPaymentView(url: String, yClass: ClassOpen? = null) {
    closePaymentView()
    paymentView = PaymentView(this)
    mainView.addView(paymentView)
    paymentView?.elevation = 20f
    paymentView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    paymentView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    // showPaymentSuccessMessage handles a plain ticket purchase, and afterPayBooking handles a
    // purchase made while booking the given class.
    paymentView?.show(
      url,
      closePaymentView,
      showPaymentSuccessMessage,
      afterPayBooking,
      yClass
    )
    bottomNavigation.gone()
    logoContainer.gone()
  }


  /**
   * Each overlay field holds its view only while it is attached to mainView; the close handlers
   * set it back to null, and onBackPressed reads these fields to choose what to close.
   */
  private var paymentView: PaymentView? = null

  private var rewardView: RewardPreview? = null
  private var feedbackView: FeedbackView? = null
  private var ticketTypeView: TicketTypeView? = null
  private var teacherView: TeacherPreview? = null
  private var adPreview: AdPreview? = null
  private var descriptionView: DescriptionPreview? = null
  private var photoRequestView: PhotoRequestView? = null
  private var qrView: QrView? = null
  private var bookingView: BookingView? = null
  /**
   * Position in business.ads of the ad shown in the banner. setupAdView and the next button reset
   * it to 0 once it reaches the list size.
   */
  private var adIndex: Int = 0
  /**
   * Last schedule from onScheduleLoaded; onScheduleClassClicked looks classes up in it.
   */
  private var schedule: ScheduleResponse? = null
  private val closeAdPreview: () -> Unit = {
    hideLogo(false)
    mainView.removeView(adPreview)
    adPreview = null
  }

  /**
   * Returns the view model's Disposable. A missing class id or user id is sent as -1.
   */
  private val unbookClass: (ClassOpen, Int) -> Disposable = { yclass: ClassOpen, shift: Int ->
    viewModel.unBookClass(
      yclass.id.orMinusOne(), getMasterUserId().orMinusOne(),
      shift
    )
  }
  private val leaveWaitingList: (ClassOpen, Int) -> Disposable = { yclass: ClassOpen, shift: Int ->
    viewModel.leaveWaitingList(
      yclass.id.orMinusOne(), getMasterUserId().orMinusOne(),
      shift
    )
  }


  /**
   * A user with a client id that is neither null nor -1 books at once. Anyone else first sees the
   * new-account alert, and the booking runs only if they press proceed. joinWaitingList and
   * bookAll below follow the same rule.
   */
  private val bookClass: (ClassOpen, Int) -> Unit = { yclass: ClassOpen, shift: Int ->
    if (business.clientId != null && business.clientId != -1) {
      bookClass(yclass.id.orMinusOne(), shift)
    } else {
      showNewClientAccountAlert { bookClass(yclass.id.orMinusOne(), shift) }
    }
  }
  private val joinWaitingList: (ClassOpen, Int) -> Unit = { yclass: ClassOpen, shift: Int ->
    if (business.clientId != null && business.clientId != -1) {
      joinWaitingList(yclass.id.orMinusOne(), shift)
    } else {
      showNewClientAccountAlert {
        joinWaitingList(yclass.id.orMinusOne(), shift)
      }
    }
  }

  private val bookAll: (ClassOpen, Int) -> Unit = { yclass: ClassOpen, shift: Int ->
    if (business.clientId != null && business.clientId != -1) {
      bookAllClasses(yclass.id.orMinusOne(), shift)
    } else {
      showNewClientAccountAlert {
        bookAllClasses(yclass.id.orMinusOne(), shift)
      }
    }
  }

  /**
   * Built lazily because viewModelFactory is injected only in onCreate; the first access must come
   * after AndroidInjection.inject.
   */
  private val viewModel: BusinessActivityViewModel by lazy {
    ViewModelProviders.of(
      this,
      viewModelFactory
    )[BusinessActivityViewModel::class.java]
  }

  /**
   * Views bound lazily through bindView; they resolve only after setContentView in onCreate.
   */
  private val mainView: ViewGroup by bindView(R.id.business_overview_main_view)
  private val bo_map_view_click_interceptor: FrameLayout by bindView(R.id.bo_map_view_click_interceptor)
  private val headerImage: ImageView by bindView(R.id.bo_header_image)
  private val bMainViewName: TextView by bindView(R.id.business_item_name)
  private val bMainViewWeb: View by bindView(R.id.business_overview_web)
  private val bMainViewFb: View by bindView(R.id.business_overview_fb)
  private val bMainViewInsta: View by bindView(R.id.business_overview_insta)
  private val bMainViewYoutube: View by bindView(R.id.business_overview_youtube)
  private val bMainViewTw: View by bindView(R.id.business_overview_twitter)
  private val callBtn: View by bindView(R.id.bo_call_btn)
  private val emailBtn: View by bindView(R.id.bo_email_btn)
  private val myProfileBtn: BlockButtonWithTextAndIcon by bindView(R.id.bo_my_profile_btn)
  private val leaveBtn: BlockButtonWithTextAndIcon by bindView(R.id.bo_leave_btn)
  private val buyTicketBtn: View by bindView(R.id.bo_buy_ticket_btn)
  private val chatBtn: View by bindView(R.id.bo_chat_btn)
  private val logoIV: ImageView by bindView(R.id.bo_logo)
  private val mapView: MapView by bindView(R.id.bo_map_view)
  private val mapAddress: TextView by bindView(R.id.bo_address)
  private val teachersContainer: View by bindView(R.id.bo_teachers_container)
  private val teachersRecycler: RecyclerView by bindView(R.id.bo_teachers_recycler)
  private val classesRecycler: RecyclerView by bindView(R.id.bo_classes_recycler)
  private val classesMoreBtn: View by bindView(R.id.bo_classes_more_btn)
  private val classesTitle: TextView by bindView(R.id.bo_classes_title)
  private val noClassesLabel: View by bindView(R.id.bo_classes_no_classes_label)
  private val logoContainer: View by bindView(R.id.bo_logo_container)
  private val descriptionText: TextView by bindView(R.id.bo_description)
  private val loaderContainer: View by bindView(R.id.business_activity_loader_container)
  private val loader: AVLoadingIndicatorView by bindView(R.id.business_activity_loader)
  private val bo_scroll_view: NestedScrollView by bindView(R.id.bo_scroll_view)
  private val infoPopup: PopupViewWithTwoSections by bindView(R.id.business_activity_info_popup)
  private val recentClassesContainer: View by bindView(R.id.business_activity_recent_classes_container)
  private val recentClassesRecycler: RecyclerView by bindView(R.id.business_activity_recent_classes_recycler)
  /**
   * The adapters get this activity as both context and delegate.
   */
  private val teacherAdapter by lazy {
    TeacherAdapter(this, this)
  }
  private val recentClassAdapter: StudentClassAdapter by lazy {
    StudentClassAdapter(this, this)
  }
  private val rewardAdapter: RewardAdapter by lazy {
    RewardAdapter(this, this)
  }
  private val closeDescription: () -> Unit = {
    hideLogo(false)
    mainView.removeView(descriptionView)
    descriptionView = null
  }
  private val updateButton: View by bindView(R.id.bo_update_btn)
  private val closePhotoRequestView: () -> Unit = {
    hideLogo(false)
    mainView.removeView(photoRequestView)
    photoRequestView = null
  }
  private val bottomNavigation: View by bindView(R.id.bo_bottom_naviagtion)
  /**
   * Saves the chosen locale under "CURRENT_BUSINESS_LOCALE" and reloads the business. setupMap
   * reads the same key to pick the address and map marker.
   */
  private val showLocale: (localeId: Int) -> Unit = { localeId ->
    rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE").set(localeId)
    loadBusiness()
  }
  private val adView: View by bindView(R.id.bo_ad_view)
  private val adViewImage: ImageView by bindView(R.id.bo_ad_view_image)
  private val adViewLabel: TextView by bindView(R.id.bo_ad_view_label)
  private val nextAdButton: View by bindView(R.id.bo_ad_view_next_btn)
  private val localesRecycler: RecyclerView by bindView(R.id.business_locales_recycler)
  private val userButton: View by bindView(R.id.bo_user_btn)
  private val buyTicketButtonIcon: ImageView by bindView(R.id.bo_buy_ticket_btn_icon)
  private val buyTicketButtonLabel: TextView by bindView(R.id.bo_buy_ticket_btn_label)
  private val rewardRecycler: RecyclerView by bindView(R.id.bo_reward_recycler)

  @Inject
  lateinit var viewModelFactory: AppViewModelFactory

  /**
   * Set from the "business_id" extra and -1 when that extra is absent.
   */
  var businessId = 0

  /**
   * Set only by onBusinessLoaded. Any handler that reads it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var business: Business

  /**
   * Request code that onRequestPermissionsResult compares against to recognise the call-permission
   * answer.
   */
  private val MAKE_CALL_REQUEST = 112
  /**
   * Comes from the "show_tickets" extra. After the first business load it is cleared and the
   * ticket chooser is opened once.
   */
  var ticketsRequested = false

  /**
   * Opens a fixed external purchase page in the browser.
   */
  private val redirectToDoroshenkoPurchase = {
    val browserIntent =
      Intent(Intent.ACTION_VIEW, Uri.parse("https://payments.example/jar/studio"))
    startActivity(browserIntent)
  }
  /**
   * Opens a fixed external shop page in the browser. buyTicket passes it to the confirmation popup
   * for business id 1332.
   */
  private val redirectToMirKunFuPurchase = {
    val browserIntent =
      Intent(
        Intent.ACTION_VIEW,
        Uri.parse("http://studio-shop.example/index.php?route=product/category&path=61")
      )
    startActivity(browserIntent)
  }
  /**
   * Closes the chooser, shows the booking view's loader and books the class without a ticket. A
   * null class is booked as id -1.
   */
  private val skipPayment: (yClass: ClassOpen?) -> Unit = { yClass ->
    closeTicketTypeView()
    bookingView?.showLoader()
    bookBooking(yClass?.id.orMinusOne())
  }

  /**
   * Restores navigation and logo. If a booking view still exists, it was hidden by
   * openTicketTypesView, so it and its action button are shown again.
   */
  private val closeTicketTypeView: () -> Unit = {
    mainView.removeView(ticketTypeView)
    ticketTypeView = null
    bottomNavigation.visible()
    logoContainer.visible()
    if (bookingView?.isNotNull() == true) {
      bookingView?.visible()
      bookingView?.actionButton?.visible()
    }
  }
  private val closePaymentView: () -> Unit = {
    mainView.removeView(paymentView)
    paymentView = null
    bottomNavigation.visible()
    logoContainer.visible()
  }
  /**
   * After paying while booking, both overlays are closed and the class is booked with the name of
   * the ticket just bought.
   */
  private val afterPayBooking: (ticketName: String, yClass: ClassOpen) -> Unit = { ticketName, yClass ->
    closePaymentView()
    closeTicketTypeView()
    bookClass(yclassId = yClass.id.orMinusOne(), ticketName = ticketName)
  }
  /**
   * The ticket name passed in is not used; the popup always shows the generic success text.
   */
  private val showPaymentSuccessMessage: (ticketName: String) -> Unit = {
    closePaymentView()
    showMessage("\uD83D\uDE4C", getString(R.string.ticket_success), infoPopup)
  }
  /**
   * Unlike the other close handlers, this one shows the logo container directly instead of going
   * through hideLogo.
   */
  private val closeQrView: () -> Unit = {
    mainView.removeView(qrView)
    qrView = null
    logoContainer.visible()
  }

  /**
   * Key under which the MapView's own saved state is nested inside the activity state.
   */
  private val MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey"
  private var gmap: GoogleMap? = null

  @Inject
  lateinit var coordinateMaster: CoordinateMaster

  /**
   * The order matters. Injection comes before super.onCreate so injected fields exist,
   * setContentView comes before any bound view is touched, and mapView.onCreate runs before
   * getMapAsync.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_business_overview)
    // MapView needs every lifecycle event forwarded by hand; it gets only its nested bundle, which
    // is null on a first launch.
    mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_BUNDLE_KEY))
    mapView.getMapAsync(this)
    businessId = intent.getIntExtra("business_id", -1)
    ticketsRequested = intent.getBooleanExtra("show_tickets", false)
    descriptionText.setOnClickListener {
      showDescription()
    }
    teachersRecycler.adapter = teacherAdapter
    setupClassAdapter()
    bindViewModel()
    // Scrolls to the top one second later, after the content has been laid out.
    Handler().postDelayed({
      bo_scroll_view.smoothScrollTo(0, 0)
    }, 1000)
    updateButton.setOnClickListener {
      it.jumpUp()
      updateOpenApp()
    }
  }

  /**
   * Shows the update button only while updateIsAvailable reports a newer version. onResume calls
   * this after storing the latest version number.
   */
  private fun checkAppVersion() {
    if (updateIsAvailable()) {
      updateButton.visible()
    } else {
      updateButton.gone()
    }
  }

  /**
   * One-shot flag set elsewhere. It is cleared before acting, so the account is created at most
   * once, and only if the business has no client id or one below 1.
   */
  private fun checkIfMustCreateClientAccount() {
    if (rxPreferences.getBoolean("requested_client_creation", false).get()) {
      rxPreferences.getBoolean("requested_client_creation", false).set(false)
      if (business.clientId == null || (business.clientId ?: 0) < 1) {
        createAccount()
      }
    }
  }

  /**
   * Class details open only when clientRequirementsMet passes; otherwise the required-fields alert
   * is shown.
   */
  override fun onClicked(yClass: ClassOpen) {
    if (clientRequirementsMet()) {
      showClassDetailsView(yClass)
    } else {
      showRequiredFieldsAlert()
    }
  }

  /**
   * Unknown teacher ids are ignored.
   */
  override fun showTeacherDetails(teacherId: Int) {
    business.teachers.firstOrNull { it.id == teacherId }?.let {
      showTeacherInfo(it)
    }
  }

  /**
   * Finds the class by id in the last loaded schedule and starts loading its details.
   */
  override fun onScheduleClassClicked(classId: Int, shift: Int) {
    schedule?.classes?.first { it.id == classId }?.let { yClass ->
      showClassDetailsView(yClass)
    }
  }

  /**
   * Needs a Stripe id on the business. The chosen type must also pass canPurchase; its dates come
   * from the shift, and it is converted into a ticket for the current client id. A failed
   * canPurchase shows the names of the ticket types that would allow the purchase.
   */
  override fun onTicketTypeSelected(ticketId: Int, shift: Int, yClass: ClassOpen?) {
    if (business.stripeIdPresent) {
      business.ticketTypes?.firstOrNull { it.getId() == ticketId }?.let { ticket ->
        val canPurchase = canPurchase(ticket)
        if (canPurchase.first) {
          closeTicketTypeView()
          val dates = ticket.calculateDates(shift)
          business.clientId?.let {
            val ticketOpen = ticket.toTicket(dates, it)
            ticketOpen?.let { ticket ->
              startPurchase(ticket, shift, yClass)
            }
          }
        } else {
          canPurchase.second?.let {
            showNoValidEnrolmentAlert(it.joinToString(", "))
          }
        }
      }
    } else {
      getString(R.string.studio_no_tickets).makeToast(this)
    }

  }

  // Returns whether the ticket type can be bought and, if not, the names of the ticket types that would allow it.
  private fun canPurchase(ticketType: TicketTypeOpen): Pair<Boolean, List<String>?> {
    // Enrolment types can always be bought.
    if (ticketType.isEnrolment()) {
      return true to null
    }
    val tTypes = business.ticketTypes ?: emptyList()

    val enrolmentTypes = tTypes.filter { it.isEnrolment() }
    val paidTickets = tTypes.filter { it.isEnrolment().not() && it.getCoveredTickets().isNullOrEmpty().not() }

    // A business with no enrolments and no paid types that cover others places no restriction.
    if (enrolmentTypes.isEmpty() && paidTickets.isEmpty()) return true to null

    val clientTickets = business.studentEnrolments ?: emptyList()

    val allCoveredTypes = arrayListOf<TicketTypeOpen>()

    // An enrolment whose covered list is empty covers every ticket type.
    if (enrolmentTypes.any { it.getCoveredTickets()?.isEmpty() == true }) {
      allCoveredTypes.addAll(tTypes)
    }

    // Otherwise collects the types named in the covered lists of enrolments and paid types.
    // Duplicates may appear, but only membership is checked below.
    if (allCoveredTypes.size != tTypes.size) {
      (enrolmentTypes + paidTickets).forEach { tt ->
        tt.getCoveredTickets()?.forEach { coveredTicket ->
          tTypes.firstOrNull { it.getId() == coveredTicket.id }?.let {
            allCoveredTypes.add(it)
          }
        }
      }
    }
    // Example: enrolment E (id 1) covers type 5, and the client holds only id 2. Choosing type 5
    // makes it covered, the coverers are [E], the intersection with [2] is empty, and the result
    // is false with ["E"]. If the client held id 1, the result would be true.
    val enrolmentCovered = allCoveredTypes.map { it.getId() }.contains(ticketType.getId())
    if (enrolmentCovered) {
      val coveringTypes = (enrolmentTypes + paidTickets).filter {
        if (it.getCoveredTickets()?.isEmpty() == true) return@filter true
        it.getCoveredTickets()?.map { pc -> pc.id }?.contains(ticketType.getId()) == true
      }
      if (clientTickets.map { it.getId() }.intersect(coveringTypes.map { it.getId() }).isNotEmpty()) {
        return true to null
      } else {
        // A covering type without a name is listed as an empty string.
        return false to (coveringTypes.map { it.getName() ?: "" })
      }
    }
    // Types that nothing covers can be bought freely.
    return true to null
  }

  private fun startPurchase(ticket: TicketOpen, shift: Int, yClass: ClassOpen? = null) {
    startPaymentSession(ticket, yClass)
  }


  /**
   * The view model replies on onPaymentSessionLoaded, which shows either a message or the payment
   * page.
   */
  private fun startPaymentSession(ticket: TicketOpen, yClass: ClassOpen? = null) {
    viewModel.requestPaymentSession(ticket, getMasterUserId().orMinusOne(), yClass)
  }

  /**
   * A user with no positive client id passes; an existing client needs accepted terms and all
   * required fields filled.
   */
  private fun clientRequirementsMet() =
    if (business.clientId != null && (business.clientId ?: 0) > 0) {
      if (termsAccepted() && business.requiredFieldsCompleted) true
      else false
    } else true

  /**
   * Works in two steps: loading the student's tickets ends in onStudentTicketsLoaded, which calls
   * goToClass.
   */
  private fun showClassDetailsView(cl: ClassOpen) {
    viewModel.loadStudentTickets(cl, businessId)
  }

  /**
   * Any previous booking view is removed first. The class type is matched by name ignoring case,
   * and the reward by that type's id; when no type matches, -4 is compared instead.
   */
  private fun goToClass(cl: ClassOpen, studentTickets: List<TicketOpen>) {
    onBookingViewClosed()
    hideLogo()
    val classType = business.classTypes?.firstOrNull { it.name?.toLowerCase() == cl.name?.toLowerCase() }
    bookingView = BookingView(this)
    mainView.addView(bookingView)
    bookingView?.elevation = 20f
    val lastReward = business.rewards?.firstOrNull { it.classTypeId == (classType?.id ?: -4) }
    bookingView?.show(cl, this, business, classType, lastReward, studentTickets)
  }


  /**
   * These wrappers send the master user id, or -1 when it is missing, and an optional shift.
   */
  private fun leaveWaitingList(id: Int, shift: Int? = null) {
    viewModel.leaveWaitingList(id, getMasterUserId().orMinusOne(), shift)
  }

  private fun joinWaitingList(id: Int, shift: Int? = null) {
    viewModel.joinWaitingList(id, getMasterUserId().orMinusOne(), shift)
  }

  private fun unbookClass(id: Int) {
    viewModel.unBookClass(id, getMasterUserId().orMinusOne())
  }

  private fun bookClass(
    yclassId: Int,
    shift: Int? = null,
    ticketId: Int? = null,
    ticketName: String? = null
  ) {
    viewModel.bookClass(
      yclassId,
      getMasterUserId().orMinusOne(),
      shift,
      ticketId,
      ticketName
    )
  }

  private fun bookAllClasses(id: Int, shift: Int? = null) {
    viewModel.bookAllClasses(id, getMasterUserId().orMinusOne(), shift)
  }

  /**
   * Turns off scrolling and centres on a fixed default point; setupMap later adds the business
   * marker and zooms in.
   */
  override fun onMapReady(googleMap: GoogleMap) {
    gmap = googleMap
    googleMap.uiSettings?.isScrollGesturesEnabled = false
    val mapLocation = LatLng(40.7143528, -74.0059731)
    gmap?.moveCamera(CameraUpdateFactory.newLatLng(mapLocation))

  }

  /**
   * Called with no argument it hides the logo; hideLogo(false) shows it again.
   */
  private fun hideLogo(hide: Boolean = true) = logoContainer.setGone(hide)

  /**
   * When hiding, the loader fades first and its container is removed 500 ms later so the fade can
   * finish. The bottom navigation returns at once.
   */
  private fun showProgress(show: Boolean = true) {
    if (show) {
      loaderContainer.visible()
      loader.smoothToShow()
      bottomNavigation.gone()
    } else {
      loader.smoothToHide()
      Handler(Looper.getMainLooper()).postDelayed({
        loaderContainer.gone()
      }, 500)
      bottomNavigation.visible()
    }
  }

  /**
   * True only for the three listed business ids.
   */
  private fun isHara() =
    when (business.id) {
      52, 164, 48 -> true
      else -> false
    }

  /**
   * Shown at most once, tracked by the "PHOTO_REQUEST_WAS_SHOWN" preference. It needs a user with
   * no back image and a business for which isHara is true; its second action opens the profile.
   */
  private fun showPhotoRequest() {
    val backImage = getUserSession()?.backImage
    if(backImage.isNullOrEmpty() && isHara() && rxPreferences.getBoolean("PHOTO_REQUEST_WAS_SHOWN", false).get().not()) {
      hideLogo()
      photoRequestView = PhotoRequestView(this)
      mainView.addView(photoRequestView)
      photoRequestView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
      photoRequestView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
      photoRequestView?.show(business.name.orEmpty(), closePhotoRequestView) { showProfile() }
      rxPreferences.getBoolean("PHOTO_REQUEST_WAS_SHOWN").set(true)
    }
  }

  /**
   * Opens the full description. It does not hide the logo, but closeDescription shows it again.
   */
  private fun showDescription() {
    descriptionView = DescriptionPreview(this)
    mainView.addView(descriptionView)
    descriptionView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    descriptionView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    descriptionView?.show(business.description.orEmpty(), closeDescription)
  }

  /**
   * Opens the tapped ad full screen with the business's class and ticket types.
   */
  private fun showAdInfo(ad: Ad) {
    hideLogo()
    adPreview = AdPreview(this)
    mainView.addView(adPreview)
    adPreview?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    adPreview?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    adPreview?.show(ad, closeAdPreview, business.classTypes.orEmpty(), business.ticketTypes.orEmpty(), business)
  }

  /**
   * Must run in onCreate, because showBusiness sets classAdapter.business and classAdapter is
   * lateinit.
   */
  private fun setupClassAdapter() {
    classAdapter = ClassAdapter(this, this)
    classesRecycler.adapter = classAdapter
  }

  private lateinit var classAdapter: ClassAdapter


  /**
   * Button labels and visibility follow isBusinessClient. Leaving the business needs a
   * confirmation in the popup before viewModel.leaveBusiness runs.
   */
  private fun drawButtons() {
    myProfileBtn.setText(
      getString(
        if (isBusinessClient()) R.string.account_info
        else R.string.become_client
      )
    )
    userButton.setGone(!isBusinessClient())
    myProfileBtn.setIcon(R.drawable.ic_man_user)
    // Capitalises the first letter of the title taken from the layout.
    classesTitle.text = classesTitle.text.toString().capitalize()
    if (isBusinessClient()) {
      chatBtn.visible()
      leaveBtn.visible()
      leaveBtn.setText(getString(R.string.leave_studio, viewModel.business.name))
      leaveBtn.setOnClickListener {
        it.jumpUp()
        showMessage(
          "",
          getString(
            R.string.leave_studio_confirm,
            viewModel.business.name,
            viewModel.business.name
          ),
          infoPopup,
          getString(R.string.ok),
          { viewModel.leaveBusiness() }
        )
      }
    } else {
      leaveBtn.gone()
      chatBtn.gone()
    }
  }

  /**
   * The result arrives on onBusinessLoaded.
   */
  private fun loadBusiness() {
    viewModel.getBusiness(businessId)
  }

  /**
   * Each stream is observed on the main thread and its Disposable is kept in compositeDisposable.
   */
  private fun bindViewModel() {
    compositeDisposable.addAll(
      viewModel
        .onError
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          // On any error the loader hides, the booking view closes and back is pressed, which
          // closes the top overlay or leaves the activity.
          showProgress(false)
          this.onBookingViewClosed()
          onBackPressed()
        }
        .subscribe(),
      viewModel
        .onSuccess
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          showProgress(false)
        }
        .subscribe(),
      viewModel
        .onFeedbackSent
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          // Feedback can come from the booking view or from the standalone feedback view, so only
          // the one that exists is updated.
          if (bookingView.isNotNull()) {
            bookingView?.closeFeedbackView()
          } else {
            feedbackView?.setSuccessState()
          }
        }
        .subscribe(),

      viewModel.onLoggedIn
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { }
        .subscribe(),

      viewModel
        .onLoading
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          showProgress(it)
        }
        .subscribe(),

      viewModel.onScheduleLoaded
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          // A loaded schedule opens ScheduleActivity.
          schedule = it
          if (schedule != null) {
            goToClasses()
          }
        }
        .subscribe(),

      viewModel.onGoToDiscover
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          // Goes back through the dispatcher.
          onBackPressedDispatcher.onBackPressed()
        }
        .subscribe(),

      viewModel.onBusinessLoaded
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { b ->
          showProgress(false)
          // business must be set before the two calls below, because both read it.
          business = b
          checkIfMustCreateClientAccount()
          showBusiness()
          if(ticketsRequested) {
            // Cleared first so later reloads, such as in onResume, do not open the ticket chooser
            // again.
            ticketsRequested = false
            navigateToTickets()
          }
        }
        .doOnError { it.printStackTrace() }
        .subscribe()
    )

    viewModel.onPaymentSessionLoaded
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { session ->
        showProgress(false)
        // A server message takes priority over the URL; an empty URL does nothing.
        if (session.message.isNullOrEmpty().not()) {
          showMessage("", session.message.orEmpty(), infoPopup)
        } else {
          session.url?.let { url ->
            if (url.isNotEmpty()) {
              openPaymentView(url, session.yclass)
            }
          }
        }
      }
      .doOnError { it.printStackTrace() }
      .subscribe()
      .disposeBeforeLeaving(compositeDisposable)
    viewModel
      .onStudentTicketsLoaded
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { details ->
        showProgress(false)
        // The pair holds the class and the student's tickets for it.
        goToClass(details.first, details.second)
      }
      .doOnError { it.printStackTrace() }
      .subscribe()
      .disposeBeforeLeaving(compositeDisposable)
    viewModel
      .onClassDetailsLoaded
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { details ->
        showProgress(false)
        // Ends the booking view's loading state and opens the chooser with the class's ticket
        // types and the class.
        bookingView?.actionButton?.visible()
        bookingView?.showLoader(false)
        openTicketTypesView(details.first.ticketTypes, details.second)
      }
      .doOnError { it.printStackTrace() }
      .subscribe()
      .disposeBeforeLeaving(compositeDisposable)
  }

  /**
   * Runs after every load, including locale changes, and redraws every section from `business`.
   */
  private fun showBusiness() {
    setupMap()
    adPreview?.close()
    // With more than one available ticket, the message goes to the booking view as ticket options.
    // Otherwise a non-empty message goes to the open booking view, or to the popup when there is
    // none.
    if ((business.availableTickets.orEmpty()).size > 1) {
      business.message?.let {
        bookingView?.showTicketOptions(business, it, null)
      }

    } else {
      business.message?.let { message ->
        if (message.isNotEmpty()) {
          bookingView?.let {
            bookingView?.showMessage(message)
          } ?: run {
            showMessage(null, message, infoPopup)
          }
        }
      }
    }
    // Null locales count as -1, so zero or one locale hides the picker. With two or more, the
    // stored current locale is passed to the adapter.
    if ((business.locales?.size ?: -1).orMinusOne() < 2) localesRecycler.setGone((business.locales?.size ?: -1).orMinusOne() < 2)
    else {
      val locales = business.locales.orEmpty()
      val currentLocale = rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE", -1).get()
      val adapter = LocaleAdapter(
        this,
        locales,
        showLocale,
        currentLocale
      )
      localesRecycler.visible()
      localesRecycler.adapter = adapter
    }

    bMainViewName.text = business.name
    business.description?.let {
      descriptionText.text = it
    } ?: run {
      descriptionText.gone()
    }
    // Both texts are built here but their results are not used.
    cancPolicy(business)
    maxCancellations(business).length
    classAdapter.business = business
    configureSocialLinks()
    setupAdView()
    setupTeachers()
    setupRewards()
    setupClasses()
    setupButtons()
    drawButtons()
    setupPhotoAndLogo()
    showPhotoRequest()


    // The map click interceptor is visible and active only for business id 2716, where a tap opens
    // the business web address.
    bo_map_view_click_interceptor.setGone(business.id != 2716)
    bo_map_view_click_interceptor.setOnClickListener {
      if(business.id == 2716) {
        gotoFlyyFitBusinessGoogle()
      }
    }
    // The buy-ticket icon and label turn gray when tickets cannot be sold and the business id is
    // not 1332.
    if(business.id == 1332 || canSellTickets()) {
      //do nothing
    } else {
      buyTicketButtonIcon.setColorFilter(ContextCompat.getColor(this, R.color.open_gray))
      buyTicketButtonLabel.setTextColor(ContextCompat.getColor(this, R.color.open_gray))
    }
    // Recent classes are shown only when the student has any; tapping one opens the feedback view.
    if (business.studentClasses.isNullOrEmpty().not()) {
      recentClassesContainer.visible()
      recentClassAdapter.setItems(business.studentClasses ?: emptyList())
      recentClassesRecycler.adapter = recentClassAdapter
    } else {
      recentClassesContainer.gone()
    }
  }

  private fun gotoFlyyFitBusinessGoogle() {
    val url = business.web.let { url ->
      if (url != null && !url.contains("http")) "http://$url"
      else url
    }
    val browserIntent =
      Intent(
        Intent.ACTION_VIEW,
        Uri.parse(url)
      )
    startActivity(browserIntent)
  }

  /**
   * Returns false only when the business has no ticket types and its id is not 1332.
   */
  private fun canSellTickets(): Boolean {
    if(business.ticketTypes == null || business.ticketTypes?.isEmpty() == true) {
      if(business.id != 1332) return false
    }
    return true
  }

  /**
   * The banner is hidden without ads, and the next button appears only with two or more. adIndex
   * is reset when the list has become shorter than the stored position.
   */
  private fun setupAdView() {
    if (business.ads.isNullOrEmpty() || (business.ads?.size ?: 0) <= 0) {
      adView.gone()
    } else {
      nextAdButton.setGone((business.ads?.size ?: 0) < 2)
      if ((business.ads?.size ?: 0) <= adIndex) adIndex = 0
      val ad = business.ads?.get(adIndex)
      adView.visible()
      adViewLabel.text = ad?.title
      GlideApp
        .with(this)
        .load(ad?.photo)
        .centerCrop()
        .error(R.drawable.back_placeholder)
        .into(adViewImage)
      adView.setOnClickListener {
        business.ads?.get(adIndex)?.let {
          showAdInfo(it)
        }
      }
    }
    // Moves to the next ad and wraps around: with 3 ads, index 2 becomes 3, which resets to 0.
    nextAdButton.setOnClickListener {
      it.jumpUp()
      adIndex += 1
      if ((business.ads?.size ?: 0) <= adIndex) adIndex = 0
      val ad = business.ads?.get(adIndex)
      adView.visible()
      adViewLabel.text = ad?.title
      GlideApp
        .with(this)
        .load(ad?.photo)
        .centerCrop()
        .error(R.drawable.back_placeholder)
        .into(adViewImage)
    }
  }

  /**
   * Empty unless both the limit and the day count are present.
   */
  private fun maxCancellations(business: Business): String =
    if (business.maxCanc == null || business.maxCancDays == null) ""
    else getString(
      R.string.max_cancellation,
      business.maxCanc.toString(),
      business.maxCancDays.toString()
    )

  /**
   * Each link button is hidden when its value is shorter than 5 characters, and null counts as
   * length 0. One click listener serves all five buttons and picks the URL by the view that was
   * tapped.
   */
  private fun configureSocialLinks() {
    bMainViewWeb.setGone((business.web?.length ?: 0).orMinusOne() < 5)
    bMainViewFb.setGone((business.fb?.length ?: 0).orMinusOne() < 5)
    bMainViewInsta.setGone((business.insta?.length ?: 0).orMinusOne() < 5)
    bMainViewYoutube.setGone((business.yt?.length ?: 0).orMinusOne() < 5)
    bMainViewTw.setGone((business.twitter?.length ?: 0).orMinusOne() < 5)
    listOf(
      bMainViewWeb,
      bMainViewFb,
      bMainViewInsta,
      bMainViewTw,
      bMainViewYoutube
    ).forEach {
      it.setOnClickListener {
        it.jumpUp()
        var url =
          when (it) {
            bMainViewWeb -> business.web
            bMainViewFb -> business.fb
            bMainViewInsta -> business.insta
            bMainViewTw -> business.twitter
            bMainViewYoutube -> business.yt
            else -> ""
          }
        url = if (url != null && !url.contains("http")) "http://$url" else url
        val browserIntent =
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
          )
        startActivity(browserIntent)
      }
    }
  }

  /**
   * A policy of "24" gives the no-free-cancellation text with "24". A value that toInt rejects
   * throws, and the free-cancellation text is used.
   */
  private fun cancPolicy(business: Business): String =
    try {
      business.cancPolicy?.let {
        getString(R.string.no_free_cancellation, it.toInt().toString())
      } ?: getString(R.string.free_cancellation)
    } catch (e: Exception) {
      getString(R.string.free_cancellation)
    }

  /**
   * Uses the stored locale when one is set; otherwise it uses the locale with the lowest id and
   * stores it. A stored id that no longer exists gives null, and the business address is used.
   */
  private fun setupMap() {
    val currentLocale = rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE", -1).get()
    val firstLocale = if(currentLocale != -1) {
      val locales = business.locales.orEmpty()
      locales.firstOrNull { it.id == currentLocale }
    } else {
      val firstLocale = business.locales.orEmpty().minByOrNull { it.id }
      firstLocale?.let {
        rxPreferences.getInteger("CURRENT_BUSINESS_LOCALE", -1).set(it.id)
      }
      firstLocale
    }
    val address = if (firstLocale != null) firstLocale.address else business.address
    mapAddress.text = address
    // The address is turned into coordinates by coordinateMaster; when that succeeds, a centred
    // marker is placed and the camera zooms to level 15.
    val coordinates = address?.let { coordinateMaster.getCoordinates(it) }

    coordinates?.let { l ->
      val mapLocation = LatLng(l.latitude, l.longitude)
      gmap?.addMarker(
        MarkerOptions()
          .position(mapLocation)
          .anchor(0.5f, 0.5f)
          .title(business.name)
      )
      gmap?.animateCamera(
        CameraUpdateFactory.newLatLngZoom(
          mapLocation,
          15f
        )
      )

    }
  }

  /**
   * Switches between the class list and the "no classes" label.
   */
  private fun setupClasses() {
    if (business.classes.isNotEmpty()) showClasses()
    else showNoClassesAlert()
  }

  private fun showClasses() {
    classesRecycler.visible()
    noClassesLabel.gone()
    val classes = business.classes
    // A null overbooking setting counts as allowed.
    val overbooking = business.allowOverbooking ?: true
    classAdapter.setItems(classes, overbooking, business.clientId)
  }

  private fun showNoClassesAlert() {
    classesRecycler.gone()
    noClassesLabel.visible()
  }

  /**
   * Teachers without a name are left out, and a missing id becomes -1.
   */
  private fun setupTeachers() {
    val teachers = business.teachers.filter {
      it.name
        .isNullOrEmpty()
        .not()
    }.map {
      IdNamePhoto(
        it.id.orMinusOne(),
        it.name.orEmpty(),
        it.photo
      )
    }
    if (teachers.isNotEmpty()) {
      teachersContainer.visible()
      teacherAdapter.setItems(teachers)
    } else {
      teachersContainer.gone()
    }
  }

  /**
   * Shown only when the business defines rewards; the student's own rewards go to the adapter
   * alongside them.
   */
  private fun setupRewards() {
    val rewards = business.rewards ?: emptyList()
    val sRewards = business.studentRewards ?: emptyList()
    if (rewards.isNotEmpty()) {
      rewardRecycler.visible()
      rewardAdapter.setItems(rewards, sRewards)
      rewardRecycler.adapter = rewardAdapter
    } else {
      rewardRecycler.gone()
    }
  }

  private fun setupPhotoAndLogo() {
    // A null or empty photo falls back to a placeholder drawn for the business.
    if (business.photo?.isEmpty() != false) {
      headerImage.setImageDrawable(business.getBackgroundPlaceholder(this))
    } else {
      GlideApp
        .with(this)
        .load(business.photo)
        .centerCrop()
        .error(R.drawable.back_placeholder)
        .into(headerImage)
    }
    // Without a logo, or when loading it fails, the app logo is used.
    if (business.logo.isNullOrEmpty().not())
      GlideApp
        .with(this)
        .load(business.logo)
        .error(R.drawable.open_logo)
        .into(logoIV)
    else {
      logoIV.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.open_logo))
    }
  }

  private fun setupButtons() {
    // A button is hidden only when its value is an empty string; null keeps it visible.
    callBtn.setGone(business.phone != null && business.phone?.isEmpty() == true)
    emailBtn.setGone(business.email != null && business.email?.isEmpty() == true)

    // The business email field bEmail is preferred over email.
    emailBtn.setOnClickListener {
      (business.bEmail ?: business.email)?.let {
        sendEmail(arrayOf(it), "")
      }
    }
    callBtn.setOnClickListener {
      // Calls only when the permission is already granted. Otherwise the request is made, and
      // onRequestPermissionsResult places the call if the user grants it.
      if (callPermissionGranted()) {
        business.phone?.let {
          makeCall(it)
        }
      }
    }
    myProfileBtn.setOnClickListener {
      if (isBusinessClient()) {
        showProfile()
      } else {
        becomeClientAction()
      }
    }
    buyTicketBtn.setOnClickListener {
      if (canSellTickets()) {
        buyTicket()
      }
    }
    classesMoreBtn.setOnClickListener {
      showSchedule()
    }
    chatBtn.setOnClickListener {
      showChat()
    }
  }

  /**
   * The account is created only after the user presses proceed in the alert.
   */
  private fun becomeClientAction() {
    showNewClientAccountAlert {
      createAccount()
    }
  }

  private fun createAccount(): Disposable {
    return viewModel.createAccount()
  }

  /**
   * Also requests CALL_PHONE when it is missing, so calling this has a side effect.
   */
  private fun callPermissionGranted(): Boolean {
    if (ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.CALL_PHONE
      )
      == PackageManager.PERMISSION_GRANTED
    ) {
      return true
    } else {
      ActivityCompat.requestPermissions(
        this,
        arrayOf(Manifest.permission.CALL_PHONE),
        MAKE_CALL_REQUEST
      )
      return false
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    if (requestCode == MAKE_CALL_REQUEST) {
      // An empty result means the request was cancelled, so no call is made.
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        business.phone?.let {
          makeCall(it)
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  /**
   * Null and -1 mean not a client. This differs from clientRequirementsMet, which needs a value
   * above 0.
   */
  private fun isBusinessClient() =
    business.clientId != null && business.clientId != -1

  /**
   * The schedule is loaded into onScheduleLoaded, which then opens ScheduleActivity.
   */
  private fun showSchedule() {
    if (clientRequirementsMet()) {
      hideLogo()
      viewModel
        .getSchedule(0)
        .disposeBeforeLeaving(compositeDisposable)
    } else {
      showRequiredFieldsAlert()
    }
  }

  /**
   * Passes the business id, client id and overbooking flag. A null overbooking setting is sent as
   * false here.
   */
  private fun goToClasses() =
    startActivity(
      Intent(
        this,
        ScheduleActivity::class.java
      ).putExtra("business_id", businessId)
        .putExtra("client_id", business.clientId)
        .putExtra("allow_overbooking", business.allowOverbooking == true)
    )

  /**
   * Business 1332 goes to its external shop after a confirmation. Other businesses open the ticket
   * chooser, after the new-account alert when the user is not yet a client.
   */
  private fun buyTicket() {
    buyTicketBtn.jumpUp()
    if (clientRequirementsMet()) {
      if (business.id != 1332) {
        if(business.clientId != null && business.clientId != -1) openTicketTypesView()
        else showNewClientAccountAlert { openTicketTypesView() }
      } else {
        mirKunFuPurchase(redirectToMirKunFuPurchase)
      }
    } else {
      showRequiredFieldsAlert()
    }
  }

  private fun showRequiredFieldsAlert() {
    hideLogo()
    val reqFieldsLabel = getRequiredFieldsTranslated()
    showMessage(
      "\uFE0F",
      getString(
        R.string.required_fields_alert,
        business.name,
        reqFieldsLabel
      ),
      infoPopup,
      getString(R.string.go_to_profile),
      { showProfile() }
    )
  }

  /**
   * Only "phone", "dni" and "address" are translated; other keys are skipped. A terms entry is
   * added whenever a terms link exists, so ["phone", "email"] with a terms link gives the phone
   * text and the accepted-terms text, joined by ", ".
   */
  private fun getRequiredFieldsTranslated(): String {
    val fields = mutableListOf<String>()
    business.requiredFields?.let {
      it.forEach {
        when (it) {
          "phone" -> fields.add(getString(R.string.phone))
          "dni" -> fields.add(getString(R.string.dni_umber))
          "address" -> fields.add(getString(R.string.address))
        }
      }
    }
    if (business.termsLink.isNullOrBlank().not()) {
      fields.add(getString(R.string.accepted_terms))
    }
    return fields.joinToString(", ")
  }

  /**
   * Confirmation popup: proceed restores the logo, closes the popup and runs the action; cancel
   * only restores and closes.
   */
  private fun doroshenkoPurchase(action: () -> Unit) {
    logoContainer.gone()
    infoPopup.setData(
      getString(R.string.important),
      false,
      getString(R.string.doroshenko_tickets_expl),
      R.drawable.ic_info,
      {
        logoContainer.visible()
        infoPopup.close()
        action()
      },
      {
        logoContainer.visible()
        infoPopup.close()
      },
      getString(R.string.proceed),
      getString(R.string.cancel)
    )
    infoPopup.bringToFront()
  }

  /**
   * Same two-button confirmation, used by buyTicket before redirecting.
   */
  private fun mirKunFuPurchase(action: () -> Unit) {
    logoContainer.gone()
    infoPopup.setData(
      getString(R.string.important),
      false,
      getString(R.string.doroshenko_tickets_expl),
      R.drawable.ic_info,
      {
        logoContainer.visible()
        infoPopup.close()
        action()
      },
      {
        logoContainer.visible()
        infoPopup.close()
      },
      getString(R.string.proceed),
      getString(R.string.cancel)
    )
    infoPopup.bringToFront()
  }

  /**
   * The text names the user's email and the business. The action runs only on proceed.
   */
  private fun showNewClientAccountAlert(action: () -> Unit) {
    logoContainer.gone()
    infoPopup.setData(
      getString(R.string.important),
      false,
      getString(
        R.string.new_account_alert,
        getUserSession()?.email,
        business.name,
        business.name
      ),
      R.drawable.ic_info,
      {
        logoContainer.visible()
        infoPopup.close()
        action()
      },
      {
        logoContainer.visible()
        infoPopup.close()
      },
      getString(R.string.proceed),
      getString(R.string.cancel)
    )
    infoPopup.bringToFront()
  }

  /**
   * Single-button popup listing the ticket types that would allow the purchase.
   */
  private fun showNoValidEnrolmentAlert(ticketNames: String) {
    infoPopup.setData(
      getString(R.string.important),
      false,
      getString(
        R.string.no_enrolment_alert,
        ticketNames,
        business.name
      ),
      R.drawable.ic_info,
      {
        infoPopup.close()
      },
      mainButtonText = getString(R.string.ok)
    )
    infoPopup.bringToFront()
  }




  /**
   * Required fields are sent as one comma-joined string, or "" when there are none.
   */
  private fun showProfile() {
    startActivity(
      Intent(
        this,
        ProfileActivity::class.java
      ).putExtra("student_id", business.clientId)
        .putExtra("business_id", businessId)
        .putExtra(
          "business_req_fields",
          business.requiredFields?.joinToString(",") ?: ""
        )
        .putExtra("student_accepted_terms", business.acceptedTerms)
        .putExtra("business_name", business.name)
        .putExtra("business_terms", business.termsLink)
    )
  }

  private fun showChat() {
    chatBtn.jumpUp()
    startActivity(
      Intent(
        this,
        ChatActivity::class.java
      ).putExtra("student_id", business.clientId)
        .putExtra("business_id", businessId)
    )
  }

  /**
   * True when the client accepted the terms or the business has no terms link.
   */
  private fun termsAccepted() =
    business.acceptedTerms
            || business
      .termsLink
      .isNullOrBlank()


  /**
   * MapView writes its state into a bundle nested under MAP_VIEW_BUNDLE_KEY, which onCreate reads
   * back.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    var mapViewBundle =
      outState.getBundle(MAP_VIEW_BUNDLE_KEY)
    if (mapViewBundle == null) {
      mapViewBundle =
        Bundle()
      outState.putBundle(
        MAP_VIEW_BUNDLE_KEY,
        mapViewBundle
      )
    }
    mapView.onSaveInstanceState(
      mapViewBundle
    )
  }

  /**
   * Reloads the business every time the screen returns. The latest Android version from the news
   * call is stored before checkAppVersion compares it, and errors from that call are ignored.
   */
  override fun onResume() {
    super.onResume()
    mapView.onResume()
    loadBusiness()
    viewModel.getOpenNews().subscribe(
      {
        it.android_ver?.let {

          rxPreferences.getInteger("latest_app_version").set(it.toInt())
        }
        checkAppVersion()
      },
      {}
      )
      .disposeBeforeLeaving(compositeDisposable)
  }

  override fun onPause() {
    super.onPause()
    mapView.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    mapView.onDestroy()
    // Stops the view model when the screen is destroyed.
    viewModel.stop()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView.onLowMemory()
  }

  /**
   * Removes the teacher preview and shows the logo again.
   */
  private val closeTeacherView: () -> Unit = {
    hideLogo(false)
    mainView.removeView(teacherView)
    teacherView = null
  }

  private fun showTeacherInfo(teacher: TeacherOpen) {
    hideLogo()
    teacherView = TeacherPreview(this)
    mainView.addView(teacherView)
    teacherView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    teacherView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    teacherView?.show(teacher, closeTeacherView)
  }

  /**
   * The preview is told whether the student already has this reward, matched by id.
   */
  private fun showRewardInfo(reward: Reward) {
    hideLogo()
    rewardView  = RewardPreview(this)
    mainView.addView(rewardView )
    rewardView?.show(reward, ::closeRewardView, business.studentRewards?.map { it.id }?.contains(reward.id) ?: false)
    rewardView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    rewardView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    rewardView?.elevation = 10F
  }

  private fun closeFeedbackView() {
    mainView.removeView(feedbackView)
    hideLogo(false)
    feedbackView = null
  }

  private fun closeRewardView() {
    mainView.removeView(rewardView)
    hideLogo(false)
    rewardView = null
  }
  /**
   * Closes only the first match in this order, so the top overlay goes before those below it. The
   * booking view is checked by existence, not visibility, because it is hidden while the ticket
   * chooser is open, and the chooser is checked earlier.
   */
  override fun onBackPressed() {
    when {
      paymentView?.isVisible() == true -> closePaymentView()
      rewardView?.isVisible() == true -> closeRewardView()
      feedbackView?.isVisible() == true -> closeFeedbackView()
      infoPopup.isVisible() -> infoPopup.close()
      ticketTypeView?.isVisible() == true -> closeTicketTypeView()
      bookingView.isNotNull() -> onBookingViewClosed()
      teacherView?.isVisible() == true -> closeTeacherView()
      photoRequestView?.isVisible() == true -> closePhotoRequestView()
      adPreview?.isVisible() == true -> closeAdPreview()
      descriptionView?.isVisible() == true -> closeDescription()
      qrView?.isVisible() == true -> closeQrView()
      else -> super.onBackPressed()
    }
  }

  /**
   * Also called from the error handler and before each new booking view is shown.
   */
  override fun onBookingViewClosed() {
    mainView.removeView(bookingView)
    bookingView = null
    hideLogo(false)
  }

  /**
   * Closes the booking view and opens the buy-ticket flow when tickets can be sold.
   */
  override fun navigateToTickets() {
    mainView.removeView(bookingView)
    bookingView = null
    hideLogo(false)
    if (canSellTickets()) {
      buyTicket()
    }
  }

  /**
   * The result arrives on onClassDetailsLoaded, which opens the ticket chooser for the class.
   */
  override fun loadClassDetails(yClass: ClassOpen) {
    viewModel
      .loadClassDetails(yClass)
  }

  /**
   * The booking view callbacks below forward to the wrappers without a shift.
   */
  override fun unbookBooking(classId: Int) {
    unbookClass(classId)
  }

  override fun bookBooking(classId: Int) {
    bookClass(classId)
  }

  override fun joinBookingWaitingList(classId: Int) {
    joinWaitingList(classId)
  }

  override fun leaveBookingWaitingList(classId: Int) {
    leaveWaitingList(classId)
  }

  override fun bookAllBookings(classId: Int) {
    bookAllClasses(classId)
  }

  override fun bookWithTicket(classId: Int, ticketId: Int) {
    bookClass(yclassId = classId, ticketId = ticketId)
  }

  /**
   * Reorders the arguments into the view model's order: class, student, rating, comment,
   * anonymous.
   */
  override fun sendFeedback(
    comment: String?,
    rating: Int?,
    anonymous: Boolean,
    classId: Int,
    studentId: Int
  ) {
    viewModel.sendFeedback(classId, studentId, rating, comment, anonymous)
  }

  override fun onRecentClassClicked(yclassId: Int) {
    showFeedbackView(yclassId)
  }

  /**
   * The view is not given the elevation or full-size layout that the other previews set.
   */
  private fun showFeedbackView(yclassId: Int) {
    hideLogo()
    feedbackView = FeedbackView(this)
    mainView.addView(feedbackView)
    feedbackView?.show(yclassId, this, business)
  }

  override fun showRewardDetails(reward: Reward) {
    showRewardInfo(reward)
  }

  /**
   * Takes a View, the signature a layout's onClick attribute needs; it shows the business's
   * cancellation text, or "" when there is none.
   */
  fun showCancPolicy(view: View) {
    view.jumpUp()
    showMessage(
      getString(R.string.cancellation_policy),
      business.cancText ?: "",
      infoPopup
    )
  }
  fun goToSchedule(view: View) {
    goToClasses()
  }

  /**
   * Sends the client id and the business id, -1 when missing, under upper-case keys, unlike the
   * other screens' extras.
   */
  fun goToUserSettings(view: View) {
    startActivity(Intent(this, UserSettingsActivity::class.java)
      .putExtra("CLIENT_ID", business.clientId)
      .putExtra("BUSINESS_ID", business.id.orMinusOne()))
  }
}
