/*
 * Drives BusinessOverviewActivity end to end under Robolectric against a JSON store held by
 * AppTest's backend: each test signs a user in, opens the overview for a business id and waits for
 * the first load to fill in the name. Tests act like a user by tapping views, binding RecyclerView
 * rows by hand and finding overlays added to the main view, then check both the screen and the
 * store. The store is edited under the backend's lock, and a pause and resume of the controller
 * makes the activity load again, so edits reach the screen only after that. Geocoder is shadowed
 * so each load gets an address without waiting.
 */
package com.welvidex.open.activity.business

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.chat.ChatActivity
import com.welvidex.open.activity.profile.ProfileActivity
import com.welvidex.open.activity.profile.UserSettingsActivity
import com.welvidex.open.activity.schedule.ScheduleActivity
import com.welvidex.open.view.BookingView
import com.welvidex.open.view.FeedbackView
import com.welvidex.open.view.PaymentView
import com.welvidex.open.view.RewardPreview
import com.welvidex.open.view.TeacherPreview
import com.welvidex.open.view.TicketTypeView
import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/** The studio overview's jobs, signed in as Anna (client 1001 of Studio Rhythm, 101) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BusinessOverviewJobsTest.DeviceGeocoder::class])
class BusinessOverviewJobsTest : AppTest() {

    /**
     * The device's geocoding service, which Robolectric lacks: its blocking Geocoder call would wait 15 s for an answer on
     * every studio load. This one answers at once with a point in Barcelona.
     */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Replaces only the overload that takes bounds and a listener. The name and bounds are
         * ignored, and the listener is called before the method returns, with a single address.
         */
        @Implementation
        fun getFromLocationName(
            name: String, max: Int, llLat: Double, llLng: Double, urLat: Double, urLng: Double, listener: Geocoder.GeocodeListener
        ) = listener.onGeocode(listOf(Address(Locale.US).apply { latitude = 41.39; longitude = 2.17 }))
    }

    /**
     * Set by open, and replaced whenever open runs again or a test rebuilds the activity. Any
     * helper used before open throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<BusinessOverviewActivity>
    /**
     * A getter rather than a stored value, so after the controller is replaced every helper
     * reaches the new activity.
     */
    private val a get() = controller.get()

    /**
     * Signs in before the activity is built, so its first load runs for that user. Waiting for a
     * non-empty business name means the load has reached the screen, which every later check
     * depends on.
     */
    private fun open(id: Int = 101, email: String = "anna@example.com"): BusinessOverviewActivity {
        signIn(email)
        val intent = Intent(app, BusinessOverviewActivity::class.java).putExtra("business_id", id)
        controller = Robolectric.buildActivity(BusinessOverviewActivity::class.java, intent).setup()
        waitUntil { text(R.id.business_item_name).isNotEmpty() }
        return a
    }

    /**
     * Holds the backend's monitor while the block runs, so reads and edits of the store do not
     * interleave with other code locking the same object. The monitor is reentrant, so the helpers
     * below can nest db calls.
     */
    private fun <T> db(block: (JsonObject) -> T): T = synchronized(backend) { block(backend.store()) }
    /**
     * Returns the live object inside the store, so adding a property to it edits the store. first
     * throws NoSuchElementException when no record in the list has that id.
     */
    private fun record(list: String, id: Int) = db { s -> s.getAsJsonArray(list).map { it.asJsonObject }.first { it["id"].asInt == id } }
    private fun ids(list: String, id: Int, key: String) = db { record(list, id).getAsJsonArray(key).map { it.asInt } }
    private fun left(ticket: Int) = db { record("tickets", ticket)["classes_left"].asInt }
    /**
     * Adds ticket 450 of type 302 for client 1001 with one class, running from yesterday to six
     * days ahead, so it is already valid on the day the test runs.
     */
    private fun addDropIn() = db {
        it.getAsJsonArray("tickets").add(JsonParser.parseString("""{"id": 450, "student_id": 1001, "tt_id": 302, "name": "Drop-in",
            "classes_left": 1, "total_classes": 1, "start": "${LocalDate.now().minusDays(1)}", "end": "${LocalDate.now().plusDays(6)}",
            "purchase_date": "${LocalDate.now()}", "price": 12.0, "pt": "s", "membership": false, "active": true, "is_archived": false}"""))
    }

    /**
     * Searches the whole window unless a root is given; passing an overlay limits the lookup to
     * that overlay's own views.
     */
    private fun text(id: Int, root: View = a.window.decorView) = root.findViewById<TextView>(id).text.toString()
    /**
     * check fails the test when performClick returns false, which happens when the view has no
     * click listener, so a tap that did nothing is not silently accepted.
     */
    private fun click(id: Int, root: View = a.window.decorView) = check(root.findViewById<View>(id).performClick())
    /**
     * False both when the view is hidden and when no view with that id is in the layout.
     */
    private fun shown(id: Int) = a.findViewById<View>(id)?.visibility == View.VISIBLE
    /**
     * Takes the last matching child of the main view, the most recently added overlay. Null means
     * none of that type is attached, which tests use to check that an overlay has closed.
     */
    private inline fun <reified T : View> overlay(): T? =
        a.findViewById<ViewGroup>(R.id.business_overview_main_view).let { m -> (0 until m.childCount).map { m.getChildAt(it) } }
            .filterIsInstance<T>().lastOrNull()

    /** The row view the list would show at pos, bound by its own adapter. */
    private fun RecyclerView.row(pos: Int): View {
        val adapter = adapter!!
        // The holder is made and bound apart from the list's own layout, so the row's click
        // listener can run without the list laying anything out. The returned view is not attached
        // to the list.
        return adapter.createViewHolder(this, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }.itemView
    }

    /**
     * Depth-first in child order. A leaf that does not match fails the ViewGroup cast, a group
     * with no match fails first(), and runCatching turns both into null, so only a miss across the
     * whole window throws.
     */
    private fun withText(label: String, root: View = a.window.decorView): View =
        if (root is TextView && root.text.toString() == label) root
        else (root as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { withText(label, g.getChildAt(it)) }.getOrNull() }.first() }

    /** Taps the class in the overview's list and waits for the booking view. */
    private fun openClass(classId: Int): View {
        // The class's index in the loaded business is used as the row position, so this relies on
        // the list showing classes in that order; a missing id gives -1.
        val pos = a.business.classes.indexOfFirst { it.id == classId }
        // Closes a booking view left by an earlier call, so the wait below sees the newly opened
        // one and not the old overlay.
        overlay<BookingView>()?.let { a.onBookingViewClosed() }
        a.findViewById<RecyclerView>(R.id.bo_classes_recycler).row(pos).performClick()
        waitUntil { overlay<BookingView>() != null }
        return overlay<BookingView>()!!
    }

    /**
     * A prefix match, so only the start of the details text is pinned. The lookup unwraps the
     * overlay with !!, so a booking view must be attached while waiting.
     */
    private fun bookingSays(start: String) = waitUntil { text(R.id.booking_view_details, overlay<BookingView>()!!).startsWith(start) }

    @Test
    fun overviewShowsTheStudioAndReloadsOnResume() {
        open()
        assertEquals("Salsa, bachata and ballet for every level.", text(R.id.bo_description))
        assertEquals("Carrer de la Dansa 12, Barcelona", text(R.id.bo_address))
        assertEquals("Summer Intensive", text(R.id.bo_ad_view_label))
        // Row counts in order for classes, teachers, rewards and recent classes, as loaded for
        // business 101.
        assertEquals(listOf(4, 2, 2, 1), listOf(R.id.bo_classes_recycler, R.id.bo_teachers_recycler, R.id.bo_reward_recycler,
            R.id.business_activity_recent_classes_recycler).map { a.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertTrue(shown(R.id.bo_call_btn) && shown(R.id.bo_email_btn) && shown(R.id.bo_chat_btn))
        assertFalse(shown(R.id.business_locales_recycler) || shown(R.id.bo_update_btn))
        assertEquals("Leave Studio Rhythm", text(R.id.button_with_icon_and_test_text, a.findViewById(R.id.bo_leave_btn)))

        // Renames the business, adds a second locale and sets a version in client_news, after
        // which the update button is expected to show. None of this appears until the reload
        // below.
        db {
            record("businesses", 101).addProperty("name", "Studio Rhythm Gràcia")
            record("businesses", 101).getAsJsonArray("locales")
                .add(JsonParser.parseString("""{"id": 2, "title": "Gràcia", "address": "Carrer Verdi 5, Barcelona"}"""))
            it.getAsJsonObject("client_news").addProperty("android_ver", "89")
        }
        // Pausing and resuming makes the activity load again. The wait covers both the new name
        // and the update button because both come from that load.
        controller.pause().resume()
        waitUntil { text(R.id.business_item_name) == "Studio Rhythm Gràcia" && shown(R.id.bo_update_btn) }
        val locales = a.findViewById<RecyclerView>(R.id.business_locales_recycler)
        assertTrue(locales.visibility == View.VISIBLE && locales.adapter!!.itemCount == 2)
        // Row 1 is the added locale with id 2. Choosing it switches the shown address and stores
        // the id under CURRENT_BUSINESS_LOCALE.
        locales.row(1).performClick()
        waitUntil { text(R.id.bo_address) == "Carrer Verdi 5, Barcelona" }
        assertEquals(2, prefs.getInt("CURRENT_BUSINESS_LOCALE", -1))
        click(R.id.bo_update_btn)
        // The update button opens the app store page for this app's own package.
        assertEquals("market://details?id=${app.packageName}", nextStarted().dataString)
    }

    @Test
    fun teacherAndRewardPreviewsOpenAndCloseByTap() {
        open()
        // Each preview is an overlay on the main view and is dismissed by tapping the preview
        // itself. The logo container still showing afterwards means closing a preview leaves the
        // header as it was.
        a.findViewById<RecyclerView>(R.id.bo_teachers_recycler).row(0).performClick()
        val teacher = overlay<TeacherPreview>()!!
        assertEquals("Salsa and bachata teacher since 2010.", text(R.id.teacher_preview_bio, teacher))
        teacher.performClick()
        assertNull(overlay<TeacherPreview>())
        a.findViewById<RecyclerView>(R.id.bo_reward_recycler).row(1).performClick()
        val reward = overlay<RewardPreview>()!!
        assertEquals("Salsa regular", text(R.id.reward_preview_title, reward))
        reward.performClick()
        assertNull(overlay<RewardPreview>())
        assertTrue(shown(R.id.bo_logo_container))
    }

    @Test
    fun aClosedOverviewLeavesNoListenerOnItsViewModel() {
        open()
        // Fetched by reflection before destruction, so the same instance can still be checked
        // after the activity is gone.
        val viewModel = ReflectionHelpers.callInstanceMethod<BusinessActivityViewModel>(a, "getViewModel")
        controller.pause().stop().destroy()
        // The wait passes only once none of the three has an observer left after the activity is
        // destroyed.
        waitUntil { listOf(viewModel.onPaymentSessionLoaded, viewModel.onStudentTicketsLoaded, viewModel.onClassDetailsLoaded).none { it.hasObservers() } }
    }

    @Test
    fun mapStateRoundTripsUnderItsOwnKey() {
        open()
        // Saving first captures the state written under MapViewBundleKey. Rebuilding with that
        // bundle and saving again must produce the same keys under the same key.
        val saved = Bundle().also { controller.saveInstanceState(it) }
        val mapState = saved.getBundle("MapViewBundleKey")!!
        // The old activity's intent carries the same business_id, so the rebuilt activity loads
        // the same business.
        controller = Robolectric.buildActivity(BusinessOverviewActivity::class.java, a.intent).setup(saved)
        val again = Bundle().also { controller.saveInstanceState(it) }
        assertEquals(mapState.keySet(), again.getBundle("MapViewBundleKey")!!.keySet())
    }

    @Test
    fun bookWithAChosenTicketCancelAndBookAll() {
        // With the drop-in added, the client holds two valid tickets, 450 and 401, so tapping Book
        // asks which one to use instead of booking.
        addDropIn()
        open()
        var booking = openClass(510)
        assertEquals("Salsa Beginners", text(R.id.booking_view_class_name, booking))
        assertEquals(app.getString(R.string.book_class), text(R.id.booking_view_action_btn_title, booking))
        click(R.id.booking_view_action_btn, booking)
        assertEquals(listOf("450 Drop-in", "401 10 Class Pass"),
            listOf(R.id.booking_view_ticket_options_one_text, R.id.booking_view_ticket_options_two_text).map { text(it, booking) })
        // Only two tickets are valid, so the third option stays hidden.
        assertFalse(booking.findViewById<View>(R.id.booking_view_ticket_options_three).visibility == View.VISIBLE)
        click(R.id.booking_view_ticket_options_one, booking)
        bookingSays("You are booked in Salsa Beginners")
        assertTrue(1001 in ids("classes", 510, "student_ids"))
        // Only ticket 450 was used: its one class drops from 1 to 0, while 401 keeps its 8.
        assertEquals(0 to 8, left(450) to left(401))

        booking = openClass(510)
        assertEquals(app.getString(R.string.unbook_class), text(R.id.booking_view_action_btn_title, booking))
        click(R.id.booking_view_action_btn, booking)
        bookingSays("Your booking for Salsa Beginners")
        assertFalse(1001 in ids("classes", 510, "student_ids"))
        // Cancelling gives the class back to the ticket that paid for it, so 450 returns to 1.
        assertEquals(1, left(450))

        booking = openClass(520)
        // Book all on class 520 books the whole series, here classes 520 to 524, five in all as
        // the message says.
        click(R.id.booking_view_book_all_btn, booking)
        bookingSays("You are booked in 5 classes of Ballet Basics")
        assertTrue((520..524).all { 1001 in ids("classes", it, "student_ids") })
    }

    @Test
    fun joinAndLeaveTheWaitingListOfAFullClass() {
        open()
        // Class 502 is full, so the action button offers the waiting list instead of booking.
        var booking = openClass(502)
        assertEquals(app.getString(R.string.to_waiting_list), text(R.id.booking_view_action_btn_title, booking))
        click(R.id.booking_view_action_btn, booking)
        bookingSays("You are on the waiting list")
        assertEquals(listOf(1001), ids("classes", 502, "waiting_ids"))
        booking = openClass(502)
        assertEquals(app.getString(R.string.leave_waiting_list), text(R.id.booking_view_action_btn_title, booking))
        click(R.id.booking_view_action_btn, booking)
        bookingSays("You left the waiting list")
        assertEquals(emptyList<Int>(), ids("classes", 502, "waiting_ids"))
    }

    @Test
    fun feedbackOnARecentClassReachesTheStudio() {
        open()
        // Read again on each call, so it sees what the latest send stored.
        val feedback = { db { it.getAsJsonArray("feedback").map { f -> f.asJsonObject } } }
        val recent = a.findViewById<RecyclerView>(R.id.business_activity_recent_classes_recycler).row(0)
        assertEquals("Ballet Basics", text(R.id.student_class_item_name, recent))
        // no star tapped: sent without a rating
        click(R.id.student_class_item_button, recent)
        var view = overlay<FeedbackView>()!!
        click(R.id.feedback_view_send_btn, view)
        waitUntil { text(R.id.feedback_view_explanation, view) == app.getString(R.string.feedback_sent) }
        // An absent rating reads as null through the safe call, and the empty comment reads as an
        // empty string.
        assertEquals(listOf(null to ""), feedback().map { it["rating"]?.asInt to it["comment"].asString })

        // Back closes the sent view. Tapping the row's button again opens a new FeedbackView, so
        // view is looked up again.
        click(R.id.feedback_view_back_btn, view)
        click(R.id.student_class_item_button, recent)
        view = overlay<FeedbackView>()!!
        click(R.id.feedback_view_star_4, view)
        view.findViewById<EditText>(R.id.feedback_view_input).setText("Great turns")
        view.findViewById<CheckBox>(R.id.feedback_view_cb).isChecked = true
        click(R.id.feedback_view_send_btn, view)
        waitUntil { text(R.id.feedback_view_explanation, view) == app.getString(R.string.feedback_sent) }
        // single() needs exactly one entry after two sends, so the second send is expected to
        // leave one record for the class holding the new values.
        val sent = feedback().single()
        // Class 501 is the recent class in row 0, and the ticked box is stored as anonymous true.
        assertEquals(listOf("501", "1001", "4", "Great turns", "true"),
            listOf("class_id", "student_id", "rating", "comment", "anonymous").map { sent[it].asString })
    }

    private fun paymentSessions() = db { it.getAsJsonArray("payment_sessions").map { s -> s.asJsonObject } }
    private fun webView() = overlay<PaymentView>()!!.findViewById<WebView>(R.id.payment_web_view)
    /**
     * Calls the WebViewClient's shouldOverrideUrlLoading directly with a URL, as if the page had
     * navigated there. A false result means the client lets the web view load the URL itself.
     */
    private fun driveTo(url: String) = webView().let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, url) }

    @Test
    fun buyATicketThroughThePaymentPage() {
        open()
        click(R.id.bo_buy_ticket_btn)
        val types = overlay<TicketTypeView>()!!
        val list = types.findViewById<RecyclerView>(R.id.tt_view_recycler)
        assertEquals(listOf("Monthly Membership", "Drop-in", "10 Class Pass"), (0..2).map { text(R.id.ticket_type_item_name, list.row(it)) })
        // Prices show the currency code followed by two decimals.
        assertEquals(listOf("EUR 49.00", "EUR 12.00", "EUR 90.00"), (0..2).map { text(R.id.ticket_type_item_price, list.row(it)) })
        // The month button is tapped before row 0, the monthly membership. The session that tap
        // opens is checked below for its month range, and a PaymentView replaces the type list.
        click(R.id.tt_view_month_btn, types)
        list.row(0).performClick()
        waitUntil { overlay<PaymentView>() != null }
        val session = paymentSessions().single()
        assertEquals(session["url"].asString, shadowOf(webView()).lastLoadedUrl)
        val nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1)
        // The session spans the whole next calendar month. For a run in any month M, it starts on
        // day 1 of M+1 and ends one day before day 1 of M+2, which is the last day of M+1.
        assertEquals(listOf("303", "open", nextMonth.toString(), nextMonth.plusMonths(1).minusDays(1).toString()),
            listOf("ticket_type_id", "status", "date_start", "date_end").map { session[it].asString })
        assertNull(overlay<TicketTypeView>())
        // billing: the page by itself reports nothing; only this test moves it to the paid URL
        assertFalse(shown(R.id.business_activity_info_popup))
        // The query with tps=true and a ticket name marks the payment as done. The client returns
        // false, the payment view closes and the success text fills the info popup.
        assertFalse(driveTo(session["url"].asString + "?tps=true&ticket_name=Monthly Membership"))
        assertNull(overlay<PaymentView>())
        assertEquals(app.getString(R.string.ticket_success), text(R.id.popup_body_1))
        assertEquals(4, db { it.getAsJsonArray("tickets").size() })
    }

    @Test
    fun payForAClassCancelPayOrSkipPayment() {
        // With ticket 401 at zero classes, the client has no valid ticket, so Book leads to the
        // ticket type list with a skip payment action.
        db { record("tickets", 401).addProperty("classes_left", 0) }
        open()
        openClass(510)
        val typesFor510 = {
            click(R.id.booking_view_action_btn, overlay<BookingView>()!!)
            waitUntil { overlay<TicketTypeView>() != null }
            overlay<TicketTypeView>()!!
        }
        var types = typesFor510()
        assertEquals(app.getString(R.string.skip_payment), text(R.id.button_with_icon_and_test_text, types.findViewById(R.id.tt_view_action_btn)))
        // Row 1 is the drop-in, type 302, so the payment session opens for that type.
        types.findViewById<RecyclerView>(R.id.tt_view_recycler).row(1).performClick()
        waitUntil { overlay<PaymentView>() != null }
        assertEquals("302", paymentSessions().last()["ticket_type_id"].asString)
        // A cancel URL closes the payment view without booking the class.
        assertFalse(driveTo("https://shop.example/checkout/cancel?canceled=true"))
        assertNull(overlay<PaymentView>())
        assertFalse(1001 in ids("classes", 510, "student_ids"))

        types = typesFor510()
        types.findViewById<RecyclerView>(R.id.tt_view_recycler).row(1).performClick()
        waitUntil { overlay<PaymentView>() != null }
        driveTo(paymentSessions().last()["url"].asString + "?tps=true&ticket_name=Drop-in")
        // the class is booked with the bought ticket's name; the stand-in's billing made no ticket, so it refuses
        bookingSays("You can't book this class without an active ticket.")
        assertNull(overlay<PaymentView>())
        assertNull(overlay<TicketTypeView>())
        // the message offers the studio's tickets instead
        click(R.id.booking_view_book_all_btn, overlay<BookingView>()!!)
        assertNull(overlay<BookingView>())
        // Reached from the refusal, the type list hides its skip action, unlike the list opened
        // from Book.
        assertFalse(overlay<TicketTypeView>()!!.findViewById<View>(R.id.tt_view_action_btn).visibility == View.VISIBLE)
        // Back closes the type list before the next round.
        a.onBackPressed()

        // With free registration allowed for business 101, the skip action below is expected to
        // register the client in class 510 without a payment session.
        db { record("businesses", 101).addProperty("allow_free_reg", true) }
        openClass(510)
        types = typesFor510()
        click(R.id.tt_view_action_btn, types)
        bookingSays("You are registered in the class without payment.")
        assertTrue(1001 in ids("classes", 510, "student_ids"))
    }

    @Test
    fun becomeAClientOnRequestOrByTapAndLeaveAStudio() {
        // The wait below looks for a student record of user 1 in business 103, made because of
        // this flag, and then checks that the flag was cleared.
        prefs.edit().putBoolean("requested_client_creation", true).commit()
        open(103)
        waitUntil { db { s -> s.getAsJsonArray("students").any { it.asJsonObject.let { st -> st["user_id"].asInt == 1 && st["business_id"].asInt == 103 } } } }
        waitUntil { text(R.id.button_with_icon_and_test_text, a.findViewById(R.id.bo_my_profile_btn)) == app.getString(R.string.account_info) }
        assertFalse(prefs.getBoolean("requested_client_creation", true))

        open(101)
        // Leaving asks for confirmation first. OK marks student record 1001 closed and finishes
        // the activity.
        click(R.id.bo_leave_btn)
        assertTrue(text(R.id.popup_body_1).isNotEmpty())
        click(R.id.button_ok)
        waitUntil { a.isFinishing }
        assertTrue(db { record("students", 1001)["closed"].asBoolean })

        // A new open of the same studio finds the record closed, so the profile button offers to
        // become a client. Confirming sets closed back to false on record 1001.
        open(101)
        val profileBtn = a.findViewById<View>(R.id.bo_my_profile_btn)
        assertEquals(app.getString(R.string.become_client), text(R.id.button_with_icon_and_test_text, profileBtn))
        profileBtn.performClick()
        click(R.id.button_ok)
        waitUntil { text(R.id.button_with_icon_and_test_text, profileBtn) == app.getString(R.string.account_info) }
        assertFalse(db { record("students", 1001)["closed"].asBoolean })
        assertTrue(shown(R.id.bo_leave_btn)) // a client who just joined can leave from here
    }

    @Test
    fun scheduleChatProfileSettingsPolicyCallAndEmail() {
        open()
        click(R.id.bo_classes_more_btn)
        // The start does not follow the tap at once, so the test waits for the intent before
        // reading it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted().let {
            assertEquals(ScheduleActivity::class.java.name, it.component!!.className)
            assertEquals(listOf(101, 1001), listOf(it.getIntExtra("business_id", 0), it.getIntExtra("client_id", 0)))
        }
        // The same screen is also reached from a view labelled with the schedule string, found by
        // its text.
        withText(app.getString(R.string.label_schedule)).performClick()
        assertEquals(ScheduleActivity::class.java.name, nextStarted().component!!.className)
        click(R.id.bo_chat_btn)
        nextStarted().let {
            assertEquals(ChatActivity::class.java.name, it.component!!.className)
            assertEquals(1001 to 101, it.getIntExtra("student_id", 0) to it.getIntExtra("business_id", 0))
        }
        click(R.id.bo_my_profile_btn)
        nextStarted().let {
            assertEquals(ProfileActivity::class.java.name, it.component!!.className)
            assertEquals("Studio Rhythm", it.getStringExtra("business_name"))
        }
        click(R.id.bo_user_btn)
        nextStarted().let {
            assertEquals(UserSettingsActivity::class.java.name, it.component!!.className)
            assertEquals(1001 to 101, it.getIntExtra("CLIENT_ID", 0) to it.getIntExtra("BUSINESS_ID", 0))
        }
        // The policy text is shown in the info popup and dismissed with OK before the next tap.
        withText(app.getString(R.string.cancellation_policy)).performClick()
        assertEquals("Bookings cancelled less than 12 hours before the class are counted.", text(R.id.popup_body_1))
        click(R.id.button_ok)

        // Granted before the tap, so the call button can start ACTION_CALL directly with the
        // studio's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        click(R.id.bo_call_btn)
        nextStarted().let { assertEquals(Intent.ACTION_CALL to "tel:+34 930 000 101", it.action to it.data.toString()) }
        click(R.id.bo_email_btn)
        nextStarted().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(listOf("hello@studio-rhythm.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        }
    }

    // ---- rules the jobs rest on

    @Test
    fun canPurchaseAsksForTheEnrolmentThatCoversATicketType() {
        // Adds an enrolment ticket type for business 101 whose covered_tickets lists the types it
        // unlocks. It is written into the store before the overview loads or before a reload.
        fun enrolment(id: Int, name: String, covers: String) = db {
            it.getAsJsonArray("ticket_types").add(JsonParser.parseString("""{"id": $id, "business_id": 101, "name": "$name",
                "classes_left": 1, "duration": 12, "units": "m", "price": 20.0, "whitelisted": true, "is_enrolment": true,
                "covered_tickets": $covers}"""))
        }
        enrolment(305, "Studio Enrolment", """[{"id": 301, "name": "10 Class Pass"}]""")
        open()
        // Returns the refusal text when the info popup shows, dismissing it, or null once one more
        // payment session appears, so null means the purchase went ahead.
        fun select(typeId: Int): String? {
            val before = paymentSessions().size
            a.onTicketTypeSelected(typeId, 0, null)
            if (shown(R.id.business_activity_info_popup)) return text(R.id.popup_body_1).also { click(R.id.button_ok) }
            waitUntil { paymentSessions().size == before + 1 }
            return null
        }
        // The enrolment names the client lacks, joined with a comma, and the business name fill
        // the alert string.
        val refused = { names: String -> app.getString(R.string.no_enrolment_alert, names, "Studio Rhythm") }
        // a covered type needs the enrolment; an uncovered type and the enrolment itself can be bought
        assertEquals(listOf(refused("Studio Enrolment"), null, null), listOf(select(301), select(302), select(305)))

        // an enrolment covering nothing in particular covers every type
        enrolment(306, "Full Enrolment", "[]")
        // Reloads so the new enrolment reaches the activity. The five types are the three
        // originals plus 305 and 306.
        controller.pause().resume()
        waitUntil { a.business.ticketTypes!!.size == 5 }
        // Type 302 is covered only by the new enrolment. Type 301 is covered by both enrolments,
        // named in the order they were added.
        assertEquals(listOf(refused("Full Enrolment"), refused("Studio Enrolment, Full Enrolment")), listOf(select(302), select(301)))

        // holding one covering enrolment is enough
        db {
            // Ticket 451 of type 306 gives the client the enrolment with an empty covered list.
            it.getAsJsonArray("tickets").add(JsonParser.parseString("""{"id": 451, "student_id": 1001, "tt_id": 306,
                "name": "Full Enrolment", "classes_left": 1, "start": "${LocalDate.now()}", "end": "${LocalDate.now().plusYears(1)}",
                "active": true, "is_archived": false}"""))
        }
        controller.pause().resume()
        waitUntil { a.business.studentEnrolments.orEmpty().isNotEmpty() }
        // Holding one covering enrolment clears both 301 and 302, even though 301 is also covered
        // by the enrolment the client lacks.
        assertEquals(listOf(null, null), listOf(select(301), select(302)))
    }

    @Test
    fun ticketChoiceForBooking() {
        open()
        // one valid ticket: booked at once, with that ticket
        click(R.id.booking_view_action_btn, openClass(510))
        bookingSays("You are booked in Salsa Beginners")
        // The one valid ticket, 401, paid for the class, leaving 7 of its 8.
        assertEquals(7, left(401))

        // a free class with two valid tickets: the app books without asking, the studio asks, and its options are offered
        db {
            // Ticket 452, a membership of type 303, becomes the second candidate next to 401.
            it.getAsJsonArray("tickets").add(JsonParser.parseString("""{"id": 452, "student_id": 1001, "tt_id": 303,
                "name": "Monthly Membership", "classes_left": -5, "start": "${LocalDate.now()}", "end": "${LocalDate.now().plusMonths(1)}",
                "active": true, "is_archived": false, "membership": true}"""))
        }
        val booking = openClass(530)
        click(R.id.booking_view_action_btn, booking)
        // The options appear only after the booking request comes back asking for a choice, so the
        // test waits for them before reading the details text.
        waitUntil { booking.findViewById<View>(R.id.booking_view_ticket_options_container).visibility == View.VISIBLE }
        assertEquals("Choose the ticket to use for this class.", text(R.id.booking_view_details, booking))
        assertEquals(listOf("452 Monthly Membership", "401 10 Class Pass"),
            listOf(R.id.booking_view_ticket_options_one_text, R.id.booking_view_ticket_options_two_text).map { text(it, booking) })
        click(R.id.booking_view_ticket_options_two, booking)
        bookingSays("You are booked in Open Practice")
        // ticket_uses maps each student id to the ticket used for the class, so 1001 maps to the
        // chosen 401, which drops from 7 to 6.
        assertEquals(401, db { record("classes", 530)["ticket_uses"].asJsonObject["1001"].asInt })
        assertEquals(6, left(401))
    }
}
