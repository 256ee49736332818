/*
 * Exercises MainActivity, the studio list, through Robolectric against a backend whose JSON store
 * tests may edit under its lock. Helpers start the activity through setup, lay the RecyclerView
 * out tall enough for every row to get a view holder, and read names and Glide targets from the
 * rows. Tests compare visible names, visibilities and the next started intent. They cover loading,
 * empty and failing lists, an unknown token, search and type filters with back handling, and
 * opening a studio by tap, intent extra or stored pending id. They also cover the bookings
 * shortcut, the profile button and a signed-out start.
 */
package com.welvidex.open.activity.main_activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.activity.business.BusinessOverviewJobsTest
import com.welvidex.open.activity.profile.UserSettingsActivity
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
import java.time.Duration

/** The studio list screen: list, search, type filter, opening a studio, bookings shortcut, profile, signed-out start. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest : AppTest() {

    /**
     * setup runs create, start and resume and makes the activity visible. The default intent
     * carries no extras.
     */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    /** The rows the studio list shows, laid out as on a screen. */
    private fun RecyclerView.rows(): List<View> {
        // A 20000-pixel height lets every adapter position get a view holder. The !! fails the
        // test if one is still missing.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun MainActivity.studioNames() = view<RecyclerView>(R.id.main_activity_recycler).rows()
        .map { it.findViewById<TextView>(R.id.business_item_name).text.toString() }

    /** The image Glide was asked to load into this view. */
    private fun ImageView.glideModel() = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

    private fun signedInList(): MainActivity {
        signIn()
        val main = start().get()
        // The store holds three studios unless a test removes them.
        waitUntil { main.view<RecyclerView>(R.id.main_activity_recycler).adapter!!.itemCount == 3 }
        return main
    }

    /**
     * Applies change to the live store JSON under the same lock the other store reads take.
     */
    private fun store(change: JsonObject.() -> Unit) = synchronized(backend) { backend.store().change() }

    @Test
    fun studiosShowWithTheirLogosAfterTheLoader() {
        signIn()
        val main = synchronized(backend) { // the stand-in answers once the loader has been seen
            // The loader is checked while the lock is still held. The list count is awaited only
            // after the lock is released.
            start().get().also { m -> waitUntil { m.view<View>(R.id.main_activity_loader_container).visibility == View.VISIBLE } }
        }
        waitUntil { main.view<RecyclerView>(R.id.main_activity_recycler).adapter!!.itemCount == 3 }
        // Moves the main looper clock on by one second, so work posted with a delay of up to a
        // second runs before the loader is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, main.view<View>(R.id.main_activity_loader_container).visibility)
        val rows = main.view<RecyclerView>(R.id.main_activity_recycler).rows()
        assertEquals(listOf("Studio Rhythm", "Lotus Yoga", "Iron Gym"), rows.map { it.findViewById<TextView>(R.id.business_item_name).text.toString() })
        // Only a logo path inside the Glide model is matched, not the whole text.
        assertTrue(rows[0].findViewById<ImageView>(R.id.business_item_logo).glideModel().contains("/logos/studio-rhythm.png"))
        assertTrue(rows[1].findViewById<ImageView>(R.id.business_item_logo).glideModel().contains("/logos/lotus-yoga.png"))
    }

    @Test
    fun emptyAndFailedListsShowWhatTheCodeShows() {
        signIn()
        // Removing index 0 until the array is empty clears it without iterating over it while it
        // shrinks.
        store { getAsJsonArray("businesses").run { while (size() > 0) remove(0) } }
        val empty = start().get()
        // The count stays 0 here, so the hidden loader is the sign that loading ended.
        waitUntil { empty.view<View>(R.id.main_activity_loader).visibility == View.GONE }
        assertEquals(0, empty.view<RecyclerView>(R.id.main_activity_recycler).adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.view<View>(R.id.main_activity_search_container).visibility)
        assertEquals(View.GONE, empty.view<View>(R.id.main_activity_info_popup).visibility)

        // a token the server no longer knows: the sign-in choice opens
        store { getAsJsonObject("tokens").run { keySet().toList().forEach { remove(it) } } }
        start()
        // peek leaves the intent queued, so nextStarted can still take it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, nextStarted().component!!.className)

        // no server at all: the network error popup
        backend.stop()
        val failed = start().get()
        waitUntil { failed.view<View>(R.id.main_activity_info_popup).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.network_error), failed.view<TextView>(R.id.popup_header_1).text.toString())
        assertEquals(app.getString(R.string.network_error_generic), failed.view<TextView>(R.id.popup_body_1).text.toString())
        // A network failure opens no other screen, unlike the unknown token above.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun searchAndTypeFilterNarrowTheListAndClearingRestoresIt() {
        val main = signedInList()
        // Upper-case input still matches, so search ignores case.
        main.view<EditText>(R.id.main_activity_search_input).setText("LOTUS")
        assertEquals(listOf("Lotus Yoga"), main.studioNames())
        main.view<View>(R.id.main_activity_search_button).performClick()
        // The search button empties the field and brings back all three studios.
        assertEquals("", main.view<EditText>(R.id.main_activity_search_input).text.toString())
        assertEquals(listOf("Studio Rhythm", "Lotus Yoga", "Iron Gym"), main.studioNames())

        main.view<View>(R.id.main_activity_sorting_button).performClick()
        // The sorting button opens the type filter panel.
        assertEquals(View.VISIBLE, main.view<View>(R.id.main_activity_sorting_recycler_container).visibility)
        filter(main, "Dance").performClick()
        assertEquals(listOf("Studio Rhythm"), main.studioNames())
        filter(main, "All").performClick()
        assertEquals(listOf("Studio Rhythm", "Lotus Yoga", "Iron Gym"), main.studioNames())
        // back closes the filter panel first
        main.onBackPressed()
        assertEquals(View.GONE, main.view<View>(R.id.main_activity_sorting_recycler_container).visibility)
        assertFalse(main.isFinishing)
    }

    /**
     * Finds the filter row by its label. first throws if the label is missing, which fails the
     * test.
     */
    private fun filter(main: MainActivity, label: String): View = main.view<RecyclerView>(R.id.main_activity_sorting_recycler).rows()
        .first { it.findViewById<TextView>(R.id.filter_item_name).text.toString() == label }

    @Test
    fun eachTypeFilterShowsOnlyTheStudiosOfItsType() {
        val main = signedInList()
        main.view<View>(R.id.main_activity_sorting_button).performClick()
        // linkedMapOf keeps this order, so All runs last and each filter is applied after a
        // different one. Types with no studio must give an empty list.
        val expected = linkedMapOf(
            "Gym" to listOf("Iron Gym"), "Yoga" to listOf("Lotus Yoga"), "Dance" to listOf("Studio Rhythm"),
            "Pilates" to listOf(), "Martial arts" to listOf(), "Classes" to listOf(),
            "All" to listOf("Studio Rhythm", "Lotus Yoga", "Iron Gym")
        )
        expected.forEach { (label, studios) ->
            filter(main, label).performClick()
            // The label is the assertion message, naming the filter that failed.
            assertEquals(label, studios, main.studioNames())
        }
    }

    @Test
    fun tappingAStudioOpensItsOverview() {
        val main = signedInList()
        // The second row is studio 102.
        main.view<RecyclerView>(R.id.main_activity_recycler).rows()[1].findViewById<View>(R.id.business_item_card).performClick()
        val opened = nextStarted()
        assertEquals(BusinessOverviewActivity::class.java.name, opened.component!!.className)
        assertEquals(102, opened.getIntExtra("business_id", -1))
    }

    /**
     * The Config below registers the geocoder shadow declared in BusinessOverviewJobsTest for the
     * overview started here.
     */
    @Test
    @Config(shadows = [BusinessOverviewJobsTest.DeviceGeocoder::class])
    fun aStudioOfWhichTheUserIsNoClientOffersBecomingOneAndItsLinkCreatesTheAccount() {
        val main = signedInList()
        // The third row is studio 103, where the signed-in user is not yet a client, so its
        // profile button reads become_client.
        main.view<RecyclerView>(R.id.main_activity_recycler).rows()[2].findViewById<View>(R.id.business_item_card).performClick()
        val gym = Robolectric.buildActivity(BusinessOverviewActivity::class.java, nextStarted()).setup().get()
        val profileBtn = gym.findViewById<View>(R.id.bo_my_profile_btn).findViewById<TextView>(R.id.button_with_icon_and_test_text)
        waitUntil { profileBtn.text == app.getString(R.string.become_client) }

        prefs.edit().putInt("requested_business_id", 103).commit() // what LauncherActivity keeps of the studio's link
        // A new start reads the stored id and opens that studio's overview.
        start()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val linked = nextStarted()
        assertEquals(103, linked.getIntExtra("business_id", -1))
        Robolectric.buildActivity(BusinessOverviewActivity::class.java, linked).setup()
        // Opening the overview from that link must add a student record for user 1 at studio 103
        // to the store.
        waitUntil { synchronized(backend) { backend.store().getAsJsonArray("students").any { it.asJsonObject.let { st -> st["user_id"].asInt == 1 && st["business_id"].asInt == 103 } } } }
    }

    @Test
    fun aBusinessIdInTheLaunchingIntentOpensThatStudioOnlyOnce() {
        signIn()
        // With business_id in the launch intent, the overview is already started when setup
        // returns, with no wait.
        val controller = start(Intent(app, MainActivity::class.java).putExtra("business_id", 101))
        val opened = nextStarted()
        assertEquals(BusinessOverviewActivity::class.java.name, opened.component!!.className)
        assertEquals(101, opened.getIntExtra("business_id", -1))

        controller.pause().stop().restart().start().resume() // back from the studio
        val main = controller.get()
        waitUntil { main.view<RecyclerView>(R.id.main_activity_recycler).adapter!!.itemCount == 3 }
        // Coming back must not open the studio a second time.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bookingsShortcutPreviewsTheNextBookingsStudioAndOpensTheBookings() {
        store { // Anna (client 1002 of Lotus Yoga) is booked into tomorrow's class
            // Adds client 1002 to class 540's student_ids, so a booking exists.
            getAsJsonArray("classes").map { it.asJsonObject }.first { it["id"].asInt == 540 }.getAsJsonArray("student_ids").add(1002)
        }
        val main = signedInList()
        // The shortcut shows the booked studio's logo once its loader hides.
        waitUntil { main.view<View>(R.id.main_activity_student_bookings_circle_image_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.view<View>(R.id.main_activity_student_bookings_loader).visibility)
        assertTrue(main.view<ImageView>(R.id.main_activity_student_bookings_circle_image_one).glideModel().contains("/logos/lotus-yoga.png"))

        main.view<View>(R.id.main_activity_student_bookings).performClick()
        val opened = nextStarted()
        // The shortcut opens UserSettingsActivity, which then lists the one booking.
        assertEquals(UserSettingsActivity::class.java.name, opened.component!!.className)
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java, opened).setup().get()
        waitUntil { settings.findViewById<RecyclerView>(R.id.bookings_view_recycler)?.adapter?.itemCount == 1 }
    }

    @Test
    fun profileButtonOpensTheSettingsAndLeavesTheList() {
        val main = signedInList()
        main.view<View>(R.id.main_activity_profile_button).performClick()
        val opened = nextStarted()
        assertEquals(UserSettingsActivity::class.java.name, opened.component!!.className)
        // The profile button asks for no bookings list and closes the studio list.
        assertFalse(opened.getBooleanExtra("must_show_bookings", false))
        assertTrue(main.isFinishing)
    }

    @Test
    fun signedOutListHidesTheSearchAndOpensTheSignInChoice() {
        // There is no signIn here, so the search is hidden and the sign-in choice opens at once.
        val main = start().get()
        assertEquals(View.GONE, main.view<View>(R.id.main_activity_search_container).visibility)
        assertEquals(AuthActivity::class.java.name, nextStarted().component!!.className)
    }
}
