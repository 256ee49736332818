/*
 * Shows the signed-in user's list of businesses with text search, a type filter, a preview of
 * their latest booking and handling of a stored push notification. onCreate injects dependencies,
 * wires the views, subscribes to the view model's error, success, loading and businesses-loaded
 * streams, and sends the messaging device token. onStart then either opens a business passed in
 * the intent, loads businesses, reuses the ones already loaded, or sends the user to sign in.
 * Search and filtering work in memory on viewModel.businesses and push results into
 * ListingAdapter. Push data, tokens and requested business ids are shared with other screens
 * through rxPreferences keys, and subscriptions are collected in compositeDisposable.
 */
package com.welvidex.open.activity.main_activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.welvidex.open.R
import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.activity.profile.UserSettingsActivity
import com.welvidex.open.adapters.FilterItemAdapter
import com.welvidex.open.adapters.ListingAdapter
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.debugToast
import com.welvidex.open.extensions.disposeBeforeLeaving
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.utils.GlideApp
import com.welvidex.open.view.PopupViewWithTwoSections
import com.wang.avi.AVLoadingIndicatorView
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import retrofit2.HttpException

class MainActivity : BaseActivity() {


    /**
     * Filled by AndroidInjection.inject in onCreate, so viewModel must not be read before that
     * call.
     */
    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    /**
     * Resolved on first use, which is after injection; ViewModelProviders keeps the same instance
     * across configuration changes, so the businesses list survives rotation.
     */
    private val viewModel: MainActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MainActivityViewModel::class.java)
    }

    private val profileButton: View by bindView(R.id.main_activity_profile_button)
    private val sortButton: View by bindView(R.id.main_activity_sorting_button)
    private val searchButton: View by bindView(R.id.main_activity_search_button)
    private val searchIcon: View by bindView(R.id.main_activity_search_icon)
    private val searchInput: EditText by bindView(R.id.main_activity_search_input)
    private val recycler: RecyclerView by bindView(R.id.main_activity_recycler)
    private val searchContainer: View by bindView(R.id.main_activity_search_container)

    private val loaderContainer: View by bindView(R.id.main_activity_loader_container)
    private val loader: AVLoadingIndicatorView by bindView(R.id.main_activity_loader)

    private val filterRecycler: RecyclerView by bindView(R.id.main_activity_sorting_recycler)
    private val filterRecyclerContainer: View by bindView(R.id.main_activity_sorting_recycler_container)

    private val infoPopup: PopupViewWithTwoSections by bindView(R.id.main_activity_info_popup)
    private val mainView: ViewGroup by bindView<ViewGroup>(R.id.main_activity_main_view)

    /**
     * Injection runs before super.onCreate so the factory exists, and setContentView runs before
     * any setup that touches views; bindViewModel runs here, ahead of onStart, so the loading and
     * result streams are already observed when loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavigation()
        setupSearchButton()
        bindViewModel()
        sendDeviceToken()
        observeNewDeviceToken()
        checkPush()
        // Reading these lazy properties creates both adapters here.
        recycler.adapter = adapter
        filterRecycler.adapter = filterAdapter
    }

    override fun onStart() {
        super.onStart()
        configureBookingsButton()
        // -1 is the default for a missing extra, and any value of 0 or below is ignored. With
        // business_id 12 the overview for 12 opens, and the extra is set back to -1 so a later
        // onStart does not open it again.
        val businessFromIntent = intent.getIntExtra("business_id", -1)
        if (businessFromIntent > 0) {
            onBusinessSelected(businessFromIntent)
            intent.putExtra("business_id", -1)
        }
        else{
            // Signed in with an empty list fetches from the network; signed in with businesses
            // already held redraws them without a fetch; signed out hides the search bar and opens
            // AuthActivity.
            if (userIsLoggedIn() && viewModel.businesses.isEmpty()) {
                getBusinesses()
            } else if (userIsLoggedIn()) {
                showBusinesses(false)
            } else {
                gone(searchContainer)
                showLoginView()

            }
        }
    }

    private val bookingsBtn: View by bindView(R.id.main_activity_student_bookings)
    private val bookingsLogoView: ImageView by bindView(R.id.main_activity_student_bookings_circle_image_one)
    private val bookingsLogoContainer: View by bindView(R.id.main_activity_student_bookings_circle_image_container)
    private val bookingsLoader: AVLoadingIndicatorView by bindView(R.id.main_activity_student_bookings_loader)

    /**
     * Runs on every onStart, so the preview is refreshed each time the screen comes back; with no
     * current user id only the click listener is set.
     */
    private fun configureBookingsButton() {
        bookingsBtn.setOnClickListener { gotoBookings() }
        val userId = getCurrentUserId()
        if (userId != null) {
            val disposable = viewModel.getBookingPreview(userId)
                .doOnSubscribe {
                    bookingsLoader.animate()
                    visible(bookingsLoader)
                    gone(bookingsLogoContainer)
                }
                .subscribe(
                    {
                        gone(bookingsLoader)
                        // Only the first booking's logo is shown, and a null or empty result
                        // leaves the logo container hidden. With both disk and memory caching
                        // turned off, the image is downloaded again on every load.
                        if(it != null && it.isNotEmpty()){
                            visible(bookingsLogoContainer)
                            GlideApp.with(this)
                                .load(it.first().logo)
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                                .placeholder(R.drawable.open_logo)
                                .error(R.drawable.open_logo)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(bookingsLogoView)
                        }


                    },
                    {

                        // On failure the loader and logo are both hidden, but the button still
                        // opens the bookings screen.
                        gone(bookingsLogoContainer)
                        gone(bookingsLoader)
                        print(it.message)

                    })
            disposeBeforeLeaving(disposable, compositeDisposable)

        }
    }


    /**
     * UserSettingsActivity reads must_show_bookings to open on the bookings section.
     */
    private fun gotoBookings() {
        startActivity(Intent(this, UserSettingsActivity::class.java).putExtra("must_show_bookings", true))
    }

    /**
     * The emitted value is ignored because sendDeviceToken reads fcm_token again itself; each
     * change to the stored token leads to another send.
     */
    private fun observeNewDeviceToken() {
        val disposable = rxPreferences.getString("fcm_token")
            .asObservable()
            .subscribe {
                sendDeviceToken()
            }
        disposeBeforeLeaving(disposable, compositeDisposable)
    }

    /**
     * The flag is cleared before handling, so one push is acted on at most once. Only
     * message_from_business and push_class_reminder lead on to handlers that also wipe the stored
     * push fields; any other push_type only has its flag cleared.
     */
    private fun checkPush() {
        if (rxPreferences.getBoolean("show_push_switch", false).get()) {
            rxPreferences.getBoolean("show_push_switch").set(false)
            debugToast("PUSH RECEIVED", this)
            when (rxPreferences.getString("push_type", "").get()) {
                "message_from_business" -> showPushMessage()
                "push_class_reminder" -> showPushClassReminder()
            }
        } else {
            debugToast("NO NEW PUSH", this)
        }
    }

    /**
     * The popup appears only when both title and message are non-empty, but the stored data is
     * cleared either way.
     */
    private fun showPushMessage() {
        val title: String = rxPreferences.getString("push_title", "").get()
        val message: String = rxPreferences.getString("push_message", "").get()
        if (title.length > 0 && message.length > 0) {
            showMessage(title, message, infoPopup, false)
        }
        clearPersistedPushData()
    }

    private fun showPushClassReminder() {
        startActivity(Intent(this, UserSettingsActivity::class.java).putExtra("must_show_bookings", true))
        clearPersistedPushData()
    }

    /**
     * Resets every push field to empty and the flag to false, so the next checkPush reports no
     * push.
     */
    private fun clearPersistedPushData() {
        rxPreferences.getString("PUSH_BUSINESS_ID", "").set("")
        rxPreferences.getString("push_user_id", "").set("")
        rxPreferences.getString("push_type", "").set("")
        rxPreferences.getString("push_title", "").set("")
        rxPreferences.getString("push_message", "").set("")
        rxPreferences.getString("push_body", "").set("")
        rxPreferences.getBoolean("show_push_switch", false).set(false)

    }

    /**
     * The profile button finishes this activity after starting settings, so back from settings
     * does not return here. The sort button toggles the filter panel by hiding it when visible and
     * showing it otherwise.
     */
    private fun setupNavigation() {
        profileButton.setOnClickListener { v ->
            jumpUp(v)
            startActivity(Intent(this, UserSettingsActivity::class.java))
            finish()
        }
        sortButton.setOnClickListener {
            jumpUp(it)
            setGone(filterRecyclerContainer, isVisible(filterRecyclerContainer))
        }
    }

    private fun showLoginView() {
        startActivity(Intent(this, AuthActivity::class.java))
    }

    /**
     * The screen reacts to the result through the view model streams subscribed in bindViewModel,
     * not through this return value.
     */
    private fun getBusinesses(): Disposable = viewModel.getBusinesses()

    /**
     * The parameter is three-way: true shows the loader, false hides it, and null does nothing. On
     * hide, the container is removed 500 ms later so the hide animation can finish first.
     */
    private fun showProgress(show: Boolean? = true) {
        if (show == true) {
            visible(loaderContainer)
            loader.smoothToShow()
        } else if (show == false) {
            loader.smoothToHide()
            Handler().postDelayed({ gone(loaderContainer) }, 500)
        }
    }

    /**
     * Back closes an open filter panel first; otherwise finishAffinity closes every activity in
     * this task.
     */
    override fun onBackPressed() {
        if (isVisible(filterRecyclerContainer)) {
            gone(filterRecyclerContainer)
        } else {
            finishAffinity()
        }
    }


    /**
     * All four subscriptions go into compositeDisposable, so their lifetime follows the activity's
     * disposable handling.
     */
    private fun bindViewModel() {
        compositeDisposable.addAll(
            viewModel
                .onError
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    try {
                        // A 401, 404 or 422 response sends the user to AuthActivity, while a 500
                        // shows the popup. A non-HTTP error fails the cast with a
                        // ClassCastException, and the catch shows it as a network error.
                        if ((it as HttpException).code() in arrayOf(422, 401, 404)) {
                            showLoginView()
                        } else {
                            showNetworkError(it, infoPopup)
                        }

                    } catch (e: Exception) {
                        showNetworkError(it, infoPopup)
                    }
                }
                .subscribe(),
            viewModel
                .onSuccess
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // A success needs no extra UI here beyond stopping the loader.
                    showProgress(false)
                }
                .subscribe(),
            // Subscribed here on the main thread, not on io: onStart emits true right away, and a
            // subject does not replay it to a subscription that lands later.
            viewModel
                .onLoading
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Forwards the emitted Boolean to showProgress, so true shows the loader and
                    // false hides it.
                    showProgress(it)
                }
                .subscribe(),
            viewModel
                .onBusinessesLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showProgress(false)
                    showBusinesses()
                }
                .subscribe()

        )
    }


    private fun showBusinesses(showFavorite: Boolean = true) {
        val businesses = viewModel.businesses
        getLocallyStoredLastActionBusiness(businesses)

        // A requested id is used once, and only when it appears in the loaded list. For stored 7
        // with business 7 present, the key goes back to -1, requested_client_creation becomes true
        // and the overview for 7 opens. An id that is not in the list stays stored for a later
        // load.
        val requestedBusinessId = rxPreferences.getInteger("requested_business_id", -1).get()
        if (requestedBusinessId != -1 && businesses.map { it.id }.contains(requestedBusinessId)) {
            rxPreferences.getInteger("requested_business_id", -1).set(-1)
            rxPreferences.getBoolean("requested_client_creation").set(true)
            onBusinessSelected(requestedBusinessId)
        }
        showData(businesses)
    }

    /**
     * Returns the first business whose id equals last_action_business_id, or null when none
     * matches.
     */
    private fun getLocallyStoredLastActionBusiness(businesses: List<Business>): Business? {
        val lastVisitedBusinessId: Int = rxPreferences.getInteger("last_action_business_id").get()
        return businesses.firstOrNull { it.id == lastVisitedBusinessId }
    }

    /**
     * True only when the list is non-empty and its first business has a clientId greater than 0.
     */
    private fun hasFavorite(businesses: List<Business>?): Boolean {
        return if (businesses != null
            && businesses.isNotEmpty()
            && businesses.first().clientId != null
        ) {
            val id = businesses.first().clientId
            id != null && id > 0
        } else {
            false
        }
    }

    /**
     * The search bar becomes visible even for a null list, which leaves the adapter's items
     * unchanged.
     */
    private fun showData(businesses: List<Business>?) {
        visible(searchContainer)
        if (businesses != null) {
            adapter.setItems(businesses)
        }

    }


    private fun setupSearchButton() {
        // Focus is given to the icon so the text field does not start focused.
        searchIcon.requestFocus()

        // Setting the text to empty fires afterTextChanged, which restores the full list.
        searchButton.setOnClickListener {
            searchInput.setText("")
            hideKeyboard(this)
            searchInput.clearFocus()
        }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val s = editable.toString()
                // While there is text the search icon is hidden and the clear button shown, and
                // the reverse when it is empty. Matching is a case-insensitive substring test on
                // name, so "Yo" keeps "yoga studio", and a business with a null name never
                // matches.
                val hasText = s.length > 0
                setGone(searchIcon, hasText)
                setGone(searchButton, !hasText)
                if (s.length > 0) {
                    val filter = s.toLowerCase()
                    adapter.setItems(
                        viewModel.businesses.filter { it.name?.toLowerCase()?.contains(filter) == true }
                    )
                } else {
                    adapter.setItems(viewModel.businesses)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        searchInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down of Enter is consumed, to close the keyboard; every other key
                // returns false so the field handles it as usual.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            hideKeyboard(this@MainActivity)
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    override fun onDestroy() {
        // Stops the view model's own work before the activity tears down.
        viewModel.stop()
        super.onDestroy()
    }

    private fun sendDeviceToken(tkn: String? = null) {
        // A passed token takes priority over the stored one. With no current user nothing is sent;
        // on success today's date is stored in token_last_sent in the toDatabaseFormat form.
        val token = tkn ?: rxPreferences.getString("fcm_token", "").get()
        if (token.length > 0) {
            val userId = getCurrentUserId()
            if (userId != null) {
                val disposable = viewModel.sendToken(userId, token)
                    .subscribe(
                        { rxPreferences.getString("token_last_sent", "").set(Calendar.getInstance().time.toDatabaseFormat()) },
                        {
                            print(it.message)
                        }
                    )
                disposeBeforeLeaving(disposable, compositeDisposable)
            }
        } else {
            // No stored token yet: ask Firebase for one and send it once available
            FirebaseMessaging.getInstance().token.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // The recursive call passes a non-empty token, so it takes the sending branch
                    // and cannot loop back to Firebase.
                    if (task.result != null && !TextUtils.isEmpty(task.result)) {
                        sendDeviceToken(task.result)
                    }
                }
            }
        }
    }

    /**
     * True only when token_last_sent equals today's date formatted the same way; an empty value
     * gives false.
     */
    private fun tokenIsSentToday(): Boolean {
        val tokenLastSent = viewModel.rxp.getString("token_last_sent", "").get()
        return if (tokenLastSent.length != 0) {
            tokenLastSent == Calendar.getInstance().time.toDatabaseFormat()
        } else {
            false
        }
    }

    /**
     * Given to ListingAdapter for taps, and also called directly for intent and requested business
     * ids.
     */
    private val onBusinessSelected = { id: Int ->
        startActivity(Intent(this, BusinessOverviewActivity::class.java).putExtra("business_id", id))
    }

    /**
     * Positions follow the order of filterItems, so position 2 becomes "yoga" and keeps only
     * businesses whose type is "yoga". Position 0 shows everything, and a position outside 0 to 6
     * gives "", which keeps only businesses whose type is "".
     */
    private val onFilterSelected = { id: Int ->
        val filter = when (id) {
            0 -> "all"
            1 -> "gym"
            2 -> "yoga"
            3 -> "dance"
            4 -> "pilates"
            5 -> "ma"
            6 -> "school"
            else -> ""
        }
        if (filter == "all") {
            adapter.setItems(viewModel.businesses)
        } else {
            adapter.setItems(viewModel.businesses.filter { it.type == filter })
        }


    }

    /**
     * The order of this list is what onFilterSelected maps from, so adding or moving an entry
     * needs the matching change in its when.
     */
    private val filterItems: List<Pair<String, Int>> by lazy {
        listOf(
            getString(R.string.all) to R.drawable.open_logo,
            getString(R.string.studio_setup_gym) to R.drawable.ic_dumbbell,
            getString(R.string.studio_setup_yoga) to R.drawable.ic_yoga_mat_2,
            getString(R.string.studio_setup_dance) to R.drawable.ic_flamenco_female_black_shoes,
            getString(R.string.studio_setup_pilates) to R.drawable.ic_hinduist_yoga_position,
            getString(R.string.studio_setup_martial_arts) to R.drawable.ic_karate,
            getString(R.string.studio_setup_classes) to R.drawable.ic_mode_edit_black_24dp
        )
    }


    /**
     * Created in onCreate when assigned to the recycler; search, filters and showData all replace
     * its items.
     */
    private val adapter: ListingAdapter by lazy {
        ListingAdapter(this, onBusinessSelected)
    }

    private val filterAdapter: FilterItemAdapter by lazy {
        FilterItemAdapter(this, filterItems, onFilterSelected)
    }

}
