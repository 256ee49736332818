/*
 * Shows the signed-in user's settings screen: name, email, avatar, first-day-of-week choice,
 * language and bookings, plus performance, tickets and a QR code for a client of a business.
 * Button taps and lifecycle callbacks ask UserSettingsViewModel for work, and bindViewModel
 * subscribes to its streams on the main thread so the results update the views or open overlays.
 * The bookings, tickets, performance and QR overlays are built on demand and added to mainView at
 * full size. Their close lambdas remove and null them, so the next open builds a fresh one. The
 * lateinit user must arrive through onUserLoaded before anything reads it, and
 * performanceMonthShift travels with every performance request.
 */
package com.welvidex.open.activity.profile

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.activity.main_activity.LauncherActivity
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.adapters.BookingCell
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.toMonthYearFormat
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult
import com.welvidex.open.model.PerformanceItem
import com.welvidex.open.model.PerformanceResponse
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.business.Booking
import com.welvidex.open.utils.GlideApp
import com.welvidex.open.utils.LocaleHelper
import com.welvidex.open.view.BookingsView
import com.welvidex.open.view.EditStudentNoteDelegate
import com.welvidex.open.view.PerformanceView
import com.welvidex.open.view.PopupViewWithTwoSections
import com.welvidex.open.view.QrView
import com.welvidex.open.view.TicketsView
import com.wang.avi.AVLoadingIndicatorView

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

class UserSettingsActivity : BaseActivity(),
    BookingCell, EditStudentNoteDelegate {

    /**
     * Latest performance payload from the view model. It is cleared again inside
     * getPerformanceMonth, so it holds a value only between arrival and the next display.
     */
    private var performanceData: PerformanceResponse? = null
    /**
     * Offset in months from the current month for the performance screen. For example, -2 shows
     * two months back. closePerformanceView resets it to 0.
     */
    private var performanceMonthShift = 0

    private var qrView: QrView? = null
    private var performanceView: PerformanceView? = null
    /**
     * Set only when the CLIENT_ID extra is positive. showQr draws a barcode only while this is
     * non-null.
     */
    private var studentId: Int? = null

    /**
     * Assigned only in the onUserLoaded handler. Reading it earlier throws
     * UninitializedPropertyAccessException, so publishStudentData and its helpers must run after
     * that stream fires.
     */
    private lateinit var user: User
    private var bookings: List<Booking>? = null

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    /**
     * The lazy creation defers building until first use, by which time onCreate has injected
     * viewModelFactory.
     */
    private val viewModel: UserSettingsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[UserSettingsViewModel::class.java]
    }
    /**
     * Stays -1 when the BUSINESS_ID extra is absent. getBusiness then skips the request, and the
     * client-only buttons stay hidden.
     */
    private var businessId = -1

    private val name: TextView by bindView(R.id.user_profile_name)
    private val email: TextView by bindView(R.id.user_profile_email)
    private val profileBtn: View by bindView(R.id.user_profile_profile_btn)
    private val bookingsBtn: View by bindView(R.id.user_profile_bookings_btn)
    private val logoutBtn: View by bindView(R.id.user_profile_logout_btn)
    private val userAvatar: ImageView by bindView(R.id.user_profile_photo)
    private val userAvatarContainer: View by bindView(R.id.photo_button_background)
    private val loader: AVLoadingIndicatorView by bindView(R.id.user_profile_loader)

    private val infoPopup: PopupViewWithTwoSections by bindView(R.id.user_settings_activity_info_popup)
    private val mainView: ViewGroup by bindView(R.id.user_settings_main_view)

    private val mondayButton: CardView by bindView(R.id.settings_monday_button)
    private val mondayButtonText: TextView by bindView(R.id.settings_monday_button_text)

    private val sundayButton: CardView by bindView(R.id.settings_sunday_button)
    private val sundayButtonText: TextView by bindView(R.id.settings_sunday_button_text)

    private val performanceButton: View by bindView(R.id.user_profile_performancr_btn)
    private val ticketsButton: View by bindView(R.id.user_profile_tickets_btn)
    private val deleteAccountButton: View by bindView(R.id.user_profile_delete_account_btn)
    private val qrButton: View by bindView(R.id.user_profile_qr_button)

    private val deleteAccount: () -> Disposable = {
        viewModel.deleteAccount()
    }

    // keepMonth reloads the current month instead of moving forward or back
    private val getStudentPerformance: (Boolean, Boolean) -> Disposable = { forward, keepMonth ->
        if (!keepMonth) {
            if (forward) performanceMonthShift++
            else performanceMonthShift--
        }
        viewModel.getStudentPerformance(performanceMonthShift)
    }

    /**
     * Forwards a checkbox change with the current month offset, so the update is tied to the month
     * on screen.
     */
    private val onCheckBoxClicked: (ClassPlanItemResult?, ClassPlanItem, Boolean) -> Unit = { result, classPlanItem, status ->
        viewModel.updateClassPlanResult(result, classPlanItem, status, performanceMonthShift)
    }

    private val unbookClass: (Booking) -> Disposable = {
        viewModel.unbookClass(it, getMasterUserId())
    }

    /**
     * Does nothing while the bookings overlay is closed, because bookingsView is then null.
     */
    override fun bookingPreview(booking: Booking) {
        bookingsView?.showClassDetailsView(booking, unbookClass)
    }

    private var bookingsView: BookingsView? = null
    /**
     * Nulling the reference lets showBookings and onBackPressed see the overlay as gone, so the
     * next open builds a new BookingsView.
     */
    private val closeBookingsView: () -> Unit = {
        mainView.removeView(bookingsView)
        bookingsView = null
    }

    private var ticketsView: TicketsView? = null
    private val closeTicketsView: () -> Unit = {
        mainView.removeView(ticketsView)
        ticketsView = null
    }
    /**
     * Receives an id from TicketsView and asks for confirmation first. Only the proceed action
     * calls cancelMembership with that id.
     */
    private val cancelMembership: (Int) -> Unit = {
        showMessage(getString(R.string.cancel_membership), getString(R.string.cancel_membership_expl), infoPopup, getString(R.string.proceed), { viewModel.cancelMembership(it) })
    }

    private val closeQrView: () -> Unit = {
        mainView.removeView(qrView)
        qrView = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, as Dagger's Android injection expects, so
        // viewModelFactory is ready before the lazy viewModel can be touched.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_profile_view)
        // finish only schedules the close. The remaining setup in this method still runs in this
        // call.
        if (getMasterUserId() == -1) finish()

        val clientId = intent.getIntExtra("CLIENT_ID", -1)

        businessId = intent.getIntExtra("BUSINESS_ID", -1)
        // Only a positive businessId triggers a fetch. Its result reveals the client buttons
        // through onBusinessLoaded.
        getBusiness()

        if (clientId > 0) {
            studentId = clientId
        }

        setupButtons()
        bindViewModel()
        setupLanguages()

        mondayButton.setOnClickListener {
            it.jumpUp()
            // Sends the week-start code "m" for Monday. The highlighted button changes only when
            // setupFirstDayButtons runs again with a user carrying the new value.
            viewModel.updateUser(getMasterUserId(), hashMapOf("week_first_day" to "m"))
        }
        sundayButton.setOnClickListener {
            it.jumpUp()
            viewModel.updateUser(getMasterUserId(), hashMapOf("week_first_day" to "s"))
        }
    }

    /**
     * Called when the business loads. The performance button reloads month 0 on first open, since
     * the keepMonth flag leaves the offset unchanged.
     */
    private fun showClientFields() {
        performanceButton.visible()
        ticketsButton.visible()
        qrButton.visible()
        performanceButton.setOnClickListener {
            it.jumpUp()
            getStudentPerformance(true, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Setting the listener on each resume replaces the previous one, so repeated resumes do
        // not stack handlers.
        configureDeleteAccountButton()
    }

    private fun configureDeleteAccountButton() {
        deleteAccountButton.setOnClickListener {
            it.jumpUp()
            // The delete request is sent only from the popup's OK action. Its outcome comes back
            // through onAccountDeleted.
            showMessage("", getString(R.string.delete_account_conf), infoPopup, getString(R.string.ok), { deleteAccount.invoke() })
        }
    }

    private fun toggleTheme() {
        val mode = rxPreferences.getInteger("APP_THEME", 0)
        // Flips the stored theme between 0 and 1, with any non-zero value becoming 0, then
        // restarts so the new theme applies.
        val newTheme = if (mode.get() == 0) 1 else 0
        mode.set(newTheme)
        restartApp()
    }

    /**
     * Adds the offset to today's date. In March, a shift of -2 yields January. The method also
     * clears performanceData as a side effect.
     */
    private fun getPerformanceMonth(): String {
        performanceData = null
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, performanceMonthShift)
        return calendar.time.toMonthYearFormat()
    }

    private fun closePerformanceView() {
        // Resetting to 0 means a reopened performance screen starts at the current month again.
        performanceMonthShift = 0
        mainView.removeView(performanceView)
        performanceView = null
    }

    /**
     * Both note operations pass the current month offset along with the note.
     */
    override fun saveNote(note: PerformanceItem) = viewModel.saveNote(note, performanceMonthShift)

    override fun deleteNote(note: PerformanceItem) = viewModel.deleteNote(note, performanceMonthShift)


    private fun showPerformanceView() {
        if (performanceView == null) {
            performanceView = PerformanceView(this)
            // Kotlin evaluates arguments left to right, so performanceData is passed before
            // getPerformanceMonth clears it. Reordering these arguments would pass null.
            performanceView?.show(performanceData, getStudentPerformance, getPerformanceMonth(), onCheckBoxClicked, this)
            mainView.addView(performanceView)
            performanceView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            performanceView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // A second load while the view is open updates it in place rather than adding another
            // view.
            performanceView?.update(performanceData, getPerformanceMonth())
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the header shows fresh data after returning from
        // ProfileActivity.
        viewModel.getUser(getMasterUserId())
    }

    private fun bindViewModel() {
        // Each stream switches to the main thread before touching views. The disposables are
        // collected together in compositeDisposable.
        compositeDisposable.addAll(
            viewModel.onError
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    showNetworkError(it, infoPopup)
                }
                .subscribe(),
            viewModel.onSuccess
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                }
                .subscribe(),
            viewModel.onLoggedIn
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                }
                .subscribe(),
            viewModel.onLoading
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(it)
                }
                .subscribe(),
            viewModel.onUserLoaded.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    user = it
                    publishStudentData()
                    // The must_show_bookings extra opens bookings only after the user has loaded.
                    // If no list is cached yet, showBookings fetches one first.
                    val mustShowBookings = intent?.extras?.getBoolean("must_show_bookings", false)
                    if (mustShowBookings == true) showBookings()
                }.subscribe(),
            viewModel.onMessageReceived.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // An empty or null message skips the popup, but the class preview is still
                    // closed and bookings are refetched so the list reflects the change.
                    if (it?.isNotEmpty() == true) {
                        showMessage(null, it, infoPopup)
                    }
                    bookingsView?.closeClassPreview()
                    requestBookings()
                }.subscribe(),
            viewModel.onBookingsLoaded.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    // The list is cached so the bookings button can reopen it without another
                    // request.
                    bookings = it
                    showBookings()
                }.subscribe(),
            viewModel.onClose.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    closeActivity()
                }
                .subscribe(),
            viewModel.onBusinessLoaded.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    showClientFields()
                }
                .doOnError {
                    print(it.message)
                }
                .subscribe(),
            viewModel.onMembershipCancelled.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showMembershipCancelled()
                    showProgress(false)
                }
                .subscribe(),
            viewModel.onPerformanceLoaded.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    performanceData = it
                    showPerformanceView()
                    showProgress(false)
                }
                .subscribe(),
            viewModel.onAccountDeleted.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Only a true result ends the session and returns to MainActivity. A false
                    // result leaves the screen as it is.
                    if (it) {
                        deleteUserSession()
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
                .subscribe()
        )
    }

    private fun publishStudentData() {
        name.text = user.name
        // A null email is shown as an empty string.
        email.text = user.email ?: ""
        setupFirstDayButtons()
        setupPhoto()
    }

    private fun setupFirstDayButtons() {
        // The button whose code matches weekFirstDay gets the link colour with white text, and the
        // other is inverted. A value other than "m" or "s" leaves both white.
        mondayButton.setCardBackgroundColor(if (user.weekFirstDay == "m") ContextCompat.getColor(this, R.color.colorLinks) else ContextCompat.getColor(this, R.color.colorWhite))
        sundayButton.setCardBackgroundColor(if (user.weekFirstDay == "s") ContextCompat.getColor(this, R.color.colorLinks) else ContextCompat.getColor(this, R.color.colorWhite))
        mondayButtonText.setTextColor(if (user.weekFirstDay == "m") ContextCompat.getColor(this, R.color.colorWhite) else ContextCompat.getColor(this, R.color.colorLinks))
        sundayButtonText.setTextColor(if (user.weekFirstDay == "s") ContextCompat.getColor(this, R.color.colorWhite) else ContextCompat.getColor(this, R.color.colorLinks))
    }

    /**
     * The loader replaces the avatar while work is running, and the two are swapped back when it
     * finishes.
     */
    private fun showProgress(progress: Boolean) {
        if (progress) {
            userAvatarContainer.gone()
            loader.visible()
            loader.smoothToShow()
        } else {
            userAvatarContainer.visible()
            loader.gone()
            loader.smoothToHide()
        }
    }

    private fun restartApp() {
        finish()
        // finish runs before the relaunch, so this screen is not left in the back stack behind
        // LauncherActivity.
        startActivity(Intent(this, LauncherActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun setupLanguages() {
        // Colour for the unselected languages: white in dark mode and the primary colour
        // otherwise.
        val color = if (isDarkModeEnabled.invoke()) ContextCompat.getColor(this, R.color.colorWhite) else ContextCompat.getColor(this, R.color.colorPrimary)

        val engButton = findViewById<TextView>(R.id.popup_lang_eng)
        val ruButton = findViewById<TextView>(R.id.popup_lang_ru)
        val esButton = findViewById<TextView>(R.id.popup_lang_esp)
        val caButton = findViewById<TextView>(R.id.popup_lang_cat)
        // The default locale string decides which language starts highlighted.
        val currentLang = Locale.getDefault().toString()

        esButton.setOnClickListener {
            esButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
            ruButton.setTextColor(color)
            engButton.setTextColor(color)
            caButton.setTextColor(color)
            // Each language button highlights itself, dims the others, stores the locale and
            // restarts the app so the new language takes effect.
            LocaleHelper.setLocale(this, "es")
            restartApp()
        }

        ruButton.setOnClickListener {
            ruButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
            esButton.setTextColor(color)
            engButton.setTextColor(color)
            caButton.setTextColor(color)
            LocaleHelper.setLocale(this, "ru")
            restartApp()
        }

        engButton.setOnClickListener {
            engButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
            esButton.setTextColor(color)
            ruButton.setTextColor(color)
            caButton.setTextColor(color)
            LocaleHelper.setLocale(this, "eng")
            restartApp()
        }

        caButton.setOnClickListener {
            caButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
            engButton.setTextColor(color)
            esButton.setTextColor(color)
            ruButton.setTextColor(color)
            LocaleHelper.setLocale(this, "ca")
            restartApp()
        }

        when {
            currentLang.contains("ru") -> {
                ruButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
                esButton.setTextColor(color)
                engButton.setTextColor(color)
                caButton.setTextColor(color)
            }
            currentLang.contains("es") -> {
                esButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
                ruButton.setTextColor(color)
                engButton.setTextColor(color)
                caButton.setTextColor(color)
            }
            currentLang.contains("ca") -> {
                caButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
                esButton.setTextColor(color)
                ruButton.setTextColor(color)
                engButton.setTextColor(color)
            }
            else -> {
                engButton.setTextColor(ContextCompat.getColor(this, R.color.colorLinks))
                esButton.setTextColor(color)
                ruButton.setTextColor(color)
                caButton.setTextColor(color)
            }
        }
    }

    private fun goToProfile() {
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    private fun setupButtons() {
        profileBtn.setOnClickListener {
            it.jumpUp()
            goToProfile()
        }
        bookingsBtn.setOnClickListener {
            it.jumpUp()
            // Reuses the cached list when present. Otherwise it requests one, and the reply opens
            // the overlay through onBookingsLoaded.
            if (bookings == null) {
                requestBookings()
            } else {
                showBookings()
            }
        }
        logoutBtn.setOnClickListener {
            it.jumpUp()
            // Clears the session before opening MainActivity and finishing this screen.
            deleteUserSession()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        userAvatar.setOnClickListener {
            goToProfile()
        }
    }

    private fun requestBookings() = viewModel.getStudentBookings(getMasterUserId())

    /**
     * With no cached list it only requests one, and onBookingsLoaded calls back here once the list
     * arrives. The overlay is created once and then re-filled with the list on each call.
     */
    private fun showBookings() {
        if (bookings == null) {
            viewModel.getStudentBookings(getMasterUserId())
        } else {
            if (bookingsView == null) {
                bookingsView = BookingsView(this)
                mainView.addView(bookingsView)
                bookingsView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                bookingsView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            bookingsView?.show(bookings ?: emptyList(), closeBookingsView, this)
        }
    }

    private fun setupPhoto() {
        // A null or empty backImage falls back to the default user icon.
        if (user.backImage?.isNotEmpty() == true) {
            GlideApp.with(this)
                .load(user.backImage)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(userAvatar)
        } else {
            userAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user))
        }
    }

    /**
     * Encodes the generated data as a 500 by 500 QR bitmap. On a WriterException it shows a toast
     * and returns null, and showQr then skips displaying it.
     */
    private fun generateBarcode(studentId: Int): Bitmap? {
        val stringToGenerate = generateQRdata(studentId)
        val multiFormatWriter = MultiFormatWriter()

        var bitmap: Bitmap? = null
        try {
            val bitMatrix = multiFormatWriter.encode(stringToGenerate, BarcodeFormat.QR_CODE, 500, 500)
            val barcodeEncoder = BarcodeEncoder()
            bitmap = barcodeEncoder.createBitmap(bitMatrix)
        } catch (e: WriterException) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
        return bitmap
    }


    private fun showMembershipCancelled() {
        // Confirming reloads the business, so the tickets and client buttons reflect the
        // cancellation.
        showMessage("", getString(R.string.membershup_cancelled), infoPopup, getString(R.string.ok), { getBusiness() })
    }

    private fun getBusiness() {
        if (businessId > 0) viewModel.getBusiness(businessId)
    }

    /**
     * Has the public View-parameter form that layout click attributes require. Every call adds a
     * new TicketsView and lists the business's student tickets, or none when the business is not
     * loaded.
     */
    fun openTicketsView(view: View) {
        view.jumpUp()
        ticketsView = TicketsView(this)
        mainView.addView(ticketsView)
        ticketsView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        ticketsView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        ticketsView?.show(viewModel.business?.studentTickets ?: emptyList(), closeTicketsView, cancelMembership)
    }

    /**
     * The barcode is drawn only when studentId is set and encoding succeeds. The overlay is added
     * to mainView either way.
     */
    fun showQr(view: View) {
        view.jumpUp()
        qrView = QrView(this)
        mainView.addView(qrView)
        qrView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        qrView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        studentId?.let {
            generateBarcode(it)?.let {
                qrView?.show(it, closeQrView)
            }
        }
    }

    override fun onDestroy() {
        // The view model is stopped before the framework tears the activity down.
        viewModel.stop()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back unwinds the innermost layer first: the performance info panel, then the note
        // editor, then the performance screen, then the QR overlay, then bookings, and finally the
        // activity itself.
        if (performanceView?.isVisible() == true) {
            if (performanceView?.infoView?.isVisible() == true) {
                performanceView?.showInfo(false)
                return
            }
            if (performanceView?.editNoteView?.isVisible() == true) {
                performanceView?.editNoteView?.close()
                return
            }
            closePerformanceView()
        } else if (qrView?.isVisible() == true) closeQrView()
        else if (bookingsView?.isVisible() == true) closeBookingsView()
        else closeActivity()
    }

    private fun closeActivity() {
        finish()
    }
}
