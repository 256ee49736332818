/*
 * Robolectric tests that drive ScheduleActivity against an in-process backend and check the
 * rendered week against the backend's JSON store. Helpers read and change that store under the
 * backend's lock, compute the class names each day column should show, and poll with waitUntil
 * until the RecyclerViews match. open signs in, starts the activity with business 101, client 1001
 * and a week shift, and returns only once the week label and the teachers filter are ready;
 * tapClass then finds a card by its date's column and opens its booking view. Tests change the
 * store before opening an activity, so the activity loads the changed data.
 */
package com.welvidex.open.activity.schedule

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.repository.resources.ClassOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The weekly schedule of Studio Rhythm (101) as Anna (client 1001) sees it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest : AppTest() {

    // ------------------------------------------------------------------ helpers

    private fun weekStart(shift: Int = 0, first: DayOfWeek = DayOfWeek.MONDAY): LocalDate {
        // Walks back one day at a time from today until it reaches the requested first weekday, so
        // it takes at most six steps and returns today when today already is that day: on a
        // Wednesday with MONDAY it steps back two days.
        var d = LocalDate.now()
        while (d.dayOfWeek != first) d = d.minusDays(1)
        // shift counts whole weeks from the current week, and a negative shift goes back in time.
        return d.plusWeeks(shift.toLong())
    }

    /**
     * The header text expected for a week: both ends go through toDatabaseDate then
     * toDisplayFormat, and the end is start plus six days, so a week starting on the 3rd ends on
     * the 9th.
     */
    private fun label(start: LocalDate) =
        start.toString().toDatabaseDate().toDisplayFormat() + " - " + start.plusDays(6).toString().toDatabaseDate().toDisplayFormat()

    /**
     * The whole lambda runs while holding the backend's monitor, so reads and the changes tests
     * make here are not interleaved with other code that locks the backend.
     */
    private fun <T> store(read: (JsonObject) -> T): T = synchronized(backend) { read(backend.store()) }

    /**
     * Re-reads the store on every call, so classes added or changed by a test are seen, and keeps
     * only business 101's classes.
     */
    private fun classes(): List<JsonObject> =
        store { db -> db.getAsJsonArray("classes").map { it.asJsonObject }.filter { it["business_id"].asInt == 101 } }

    /**
     * first throws when no class has the id, which fails the calling test.
     */
    private fun classOf(id: Int) = classes().first { it["id"].asInt == id }

    /**
     * The stored date must be ISO yyyy-MM-dd for LocalDate.parse to accept it.
     */
    private fun dateOf(id: Int): LocalDate = LocalDate.parse(classOf(id)["date"].asString)

    /**
     * floorDiv maps dates before the current Monday-based week to negative shifts: a date three
     * days before weekStart() gives floorDiv(-3, 7) = -1, where plain division would give 0.
     */
    private fun shiftOf(date: LocalDate) = Math.floorDiv(ChronoUnit.DAYS.between(weekStart(), date), 7L).toInt()

    private fun ids(c: JsonObject, key: String) = c.getAsJsonArray(key).map { it.asInt }

    /** The class names the stand-in holds for each day of the week from start, those passing keep. */
    private fun expected(start: LocalDate, keep: (JsonObject) -> Boolean = { true }) = (0..6L).map { d ->
        classes().filter { it["date"].asString == start.plusDays(d).toString() && keep(it) }
            .sortedBy { it["start"].asString }.map { it["name"].asString }
    }

    /**
     * Each child of week_days is one day column, and its second child holds that day's cards;
     * index 0 is the week's first day in the activity's order.
     */
    private fun days(a: ScheduleActivity): List<RecyclerView> {
        val week = a.findViewById<LinearLayout>(R.id.week_days)
        return (0 until week.childCount).map { (week.getChildAt(it) as LinearLayout).getChildAt(1) as RecyclerView }
    }

    /**
     * Lists only the views the RecyclerView currently has attached, in on-screen order.
     */
    private fun cards(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    private fun name(card: View) = card.findViewById<TextView>(R.id.class_item_name).text.toString()

    /**
     * Gives one list of card names per day, in display order, in the same shape expected() builds
     * for comparison.
     */
    private fun columns(a: ScheduleActivity) = days(a).map { rv -> cards(rv).map { name(it) } }

    /**
     * Reads each column's day_name_field, in the same column order as days().
     */
    private fun headers(a: ScheduleActivity): List<String> {
        val week = a.findViewById<LinearLayout>(R.id.week_days)
        return (0 until week.childCount).map { week.getChildAt(it).findViewById<TextView>(R.id.day_name_field).text.toString() }
    }

    private fun text(a: ScheduleActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Waits until the week from start shows, with the classes the stand-in holds (those passing keep). */
    private fun waitForWeek(a: ScheduleActivity, start: LocalDate, keep: (JsonObject) -> Boolean = { true }) =
        waitUntil { text(a, R.id.date) == label(start) && columns(a) == expected(start, keep) }

    /**
     * signIn must run before the activity is built so the activity's first load happens with a
     * signed-in session.
     */
    private fun open(shift: Int = 0): ScheduleActivity {
        signIn()
        val intent = Intent(app, ScheduleActivity::class.java).putExtra("business_id", 101).putExtra("client_id", 1001)
            .putExtra(ScheduleActivity.WEEK_SHIFT, shift)
        // setup() takes the activity through create, start and resume.
        val a = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
        // Waits for the week label and for the teachers filter to have a click listener, so a test
        // can tap filters as soon as open returns.
        waitUntil { text(a, R.id.date) == label(weekStart(shift)) && a.findViewById<View>(R.id.schedule_filter_teachers).hasOnClickListeners() }
        return a
    }

    /**
     * Finds the column by the day offset from the Monday of the class's own week (a Thursday class
     * gives index 3), then the first card with the class's name, so two same-named classes on one
     * day resolve to the first.
     */
    private fun card(a: ScheduleActivity, id: Int): View {
        val date = dateOf(id)
        val rv = days(a)[ChronoUnit.DAYS.between(weekStart(shiftOf(date)), date).toInt()]
        return cards(rv).first { name(it) == classOf(id)["name"].asString }
    }

    /** Taps the class's card and waits for its booking view. */
    private fun tapClass(a: ScheduleActivity, id: Int): ScheduleActivity {
        // runCatching keeps polling while the card lookup still throws because the columns or
        // cards are not laid out yet.
        waitUntil { runCatching { card(a, id) }.isSuccess }
        card(a, id).performClick()
        // The safe call lets the wait continue while the booking view is not in the hierarchy yet.
        waitUntil { a.findViewById<View>(R.id.booking_view_action_btn)?.isShown == true }
        return a
    }

    /** Opens the schedule at the class's week and taps it. */
    private fun openClass(id: Int) = tapClass(open(shiftOf(dateOf(id))), id)

    /**
     * Sends a down and an up event 10 ms apart through the RecyclerView at the row's centre
     * instead of calling performClick, so a tap reaches any touch handling on the list; left and
     * top are relative to the RecyclerView, matching the coordinates dispatchTouchEvent expects.
     */
    private fun tapRow(rv: RecyclerView, name: String) {
        val row = cards(rv).first { it.findViewById<TextView>(R.id.list_item_name).text == name }
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // MotionEvent times are on the uptimeMillis clock.
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Taps a filter button, then the named row of the list it opens. */
    private fun pick(a: ScheduleActivity, button: Int, list: Int, row: String) {
        a.findViewById<View>(button).performClick()
        // The list inside the opened popup is found under the popup view, by the id ticketTypesRV.
        val rv = a.findViewById<View>(list).findViewById<RecyclerView>(R.id.ticketTypesRV)
        // Rows are bound only after the popup's data loads, so the tap waits for at least one row.
        waitUntil { rv.childCount > 0 }
        tapRow(rv, row)
    }

    /**
     * Opens a filter popup and taps its show-all button, which the tests use to clear that filter.
     */
    private fun showAll(a: ScheduleActivity, button: Int, list: Int) {
        a.findViewById<View>(button).performClick()
        waitUntil { a.findViewById<View>(list).isShown }
        a.findViewById<View>(list).findViewById<View>(R.id.list_of_string_show_all_btn).performClick()
    }

    /**
     * The safe call gives null when the class has no teacher_id; the rules test relies on this for
     * classes without a teacher.
     */
    private fun teacherOf(c: JsonObject) = c["teacher_id"]?.asInt
    /**
     * The safe call gives null when the class has no room_id, which the main-room rule test checks
     * for.
     */
    private fun roomOf(c: JsonObject) = c["room_id"]?.asInt

    /**
     * Appends a ticket of the given type for student 1001, active and valid from yesterday to
     * thirty days ahead, so it can be used for classes this month.
     */
    private fun addTicket(id: Int, typeId: Int) = store { db ->
        db.getAsJsonArray("tickets").add(JsonParser.parseString(
            """{"id": $id, "student_id": 1001, "tt_id": $typeId, "name": "Extra $id", "classes_left": -5, "start": "${LocalDate.now().minusDays(1)}",
                "end": "${LocalDate.now().plusDays(30)}", "active": true, "is_archived": false}"""))
    }

    // ------------------------------------------------------------------ jobs

    @Test
    fun scheduleButtonOpensTheWeekInTheUsersWeekOrder() {
        // Setting week_first_day to "s" on the first user makes the schedule start on Sunday,
        // which the header check below confirms.
        store { db -> db.getAsJsonArray("users")[0].asJsonObject.addProperty("week_first_day", "s") }
        signIn()
        val overview = Robolectric.buildActivity(BusinessOverviewActivity::class.java,
            Intent(app, BusinessOverviewActivity::class.java).putExtra("business_id", 101)).setup().get()
        // The overview must finish loading before its more button is tapped.
        waitUntil { overview.findViewById<TextView>(R.id.business_item_name).text.isNotEmpty() }
        overview.findViewById<View>(R.id.bo_classes_more_btn).performClick()
        var started: Intent? = null
        // nextStartedActivity removes an intent from Robolectric's queue on each call, so
        // unrelated started activities are skipped until the schedule's intent appears.
        waitUntil { started = shadowOf(app).nextStartedActivity; started?.component?.className == ScheduleActivity::class.java.name }
        // The overview must forward the signed-in client's id to the schedule.
        assertEquals(1001, started!!.getIntExtra("client_id", -1))

        // Starting from the captured intent tests exactly the extras the overview put in it.
        val a = Robolectric.buildActivity(ScheduleActivity::class.java, started).setup().get()
        val sunday = weekStart(first = DayOfWeek.SUNDAY)
        waitForWeek(a, sunday)
        val days = (0..6L).map { sunday.plusDays(it) }
        // Each header is the first two letters of the US short day name in upper case, two spaces,
        // then the day of month, for example "SU  7".
        assertEquals(days.map { it.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US).take(2).uppercase() + "  " + it.dayOfMonth },
            headers(a))
        // Makes sure the comparison did not pass on an empty week.
        assertTrue(columns(a).flatten().isNotEmpty())
    }

    @Test
    fun weekNavigationLoadsNextPreviousAndCurrentWeek() {
        val a = open()
        val center = a.findViewById<View>(R.id.center)
        // The center button stays hidden while the current week shows and appears once another
        // week is shown.
        assertFalse(center.isShown)
        a.findViewById<View>(R.id.schedule_nav_forward).performClick()
        waitForWeek(a, weekStart(1))
        assertTrue(center.isShown)
        // "Online" shows on the online class of the week alone
        val online = days(a).map { rv -> cards(rv).filter { it.findViewById<View>(R.id.schedule_class_item_online_icon).isShown }.map { name(it) } }
        assertEquals(expected(weekStart(1)) { it["is_online"]?.asBoolean == true }, online)
        // Guards against passing on a week with no online class.
        assertTrue(online.flatten().isNotEmpty())
        a.findViewById<View>(R.id.schedule_nav_back).performClick()
        waitForWeek(a, weekStart(0))
        a.findViewById<View>(R.id.schedule_nav_back).performClick()
        waitForWeek(a, weekStart(-1))
        // center jumps straight back to shift 0 from any week.
        center.performClick()
        waitForWeek(a, weekStart(0))
        assertFalse(center.isShown)
    }

    @Test
    fun teacherAndRoomFiltersShowOnlyMatchingClassesAndClearingShowsAll() {
        val a = open(1) // a whole future week: every series of the studio has a class in it
        val start = weekStart(1)
        pick(a, R.id.schedule_filter_teachers, R.id.schedule_popup_list_of_filters_teachers, "Tom Becker")
        // Only classes with teacher 12 remain, and the button then shows the chosen teacher.
        waitForWeek(a, start) { teacherOf(it) == 12 }
        assertEquals("Tom Becker", text(a, R.id.schedule_filter_teachers))
        // show-all clears the teacher filter, restoring all classes and the all_teachers label.
        showAll(a, R.id.schedule_filter_teachers, R.id.schedule_popup_list_of_filters_teachers)
        waitForWeek(a, start)
        assertEquals(app.getString(R.string.all_teachers), text(a, R.id.schedule_filter_teachers))

        pick(a, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms, "Studio B")
        // Choosing the second room keeps only classes with room_id 2.
        waitForWeek(a, start) { roomOf(it) == 2 }
        showAll(a, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms)
        waitForWeek(a, start)
    }

    @Test
    fun branchFilterStartsOnTheSavedBranchAndKeepsTheChosenOne() {
        // Adds a second branch with id 2 to the first business and assigns class type 201 to
        // branch 1 and 202 to branch 2; classes of other types get no locale_id.
        store { db ->
            val studio = db.getAsJsonArray("businesses")[0].asJsonObject
            studio.getAsJsonArray("locales").add(JsonParser.parseString("""{"id": 2, "title": "Harbour"}"""))
            db.getAsJsonArray("classes").map { it.asJsonObject }.forEach {
                when (it["class_type_id"].asInt) { 201 -> it.addProperty("locale_id", 1); 202 -> it.addProperty("locale_id", 2) }
            }
        }
        // A class without locale_id counts as part of every branch.
        val inBranch = { branch: Int -> { c: JsonObject -> c["locale_id"] == null || c["locale_id"].asInt == branch } }
        val a = open(1) // nothing saved: the branch with the lowest id
        val start = weekStart(1)
        waitForWeek(a, start, inBranch(1))
        // With a branch active, the rooms filter button shows the branch's title.
        assertEquals("Centre", text(a, R.id.schedule_filter_rooms))

        pick(a, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms, "Harbour")
        waitForWeek(a, start, inBranch(2))
        // The chosen branch id is saved in prefs under CURRENT_BUSINESS_LOCALE, which the next
        // activity reads.
        assertEquals(2, prefs.getInt("CURRENT_BUSINESS_LOCALE", -1))

        // A fresh activity using the same prefs must start on the saved branch 2.
        val again = open(1)
        waitForWeek(again, start, inBranch(2))
        assertEquals("Harbour", text(again, R.id.schedule_filter_rooms))
        // show-all on the rooms filter drops the branch restriction, so every class of the week
        // returns.
        showAll(again, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms)
        waitForWeek(again, start)
    }

    @Test
    fun bookWithAChosenTicketCancelAndBookAll() {
        // A second ticket, of type 303, makes the booking view offer a choice of two tickets.
        addTicket(405, 303)
        val salsa = 510 // tomorrow's Salsa Beginners
        val a = openClass(salsa)
        assertEquals(app.getString(R.string.book_class), text(a, R.id.booking_view_action_btn_title))
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        assertTrue(a.findViewById<View>(R.id.booking_view_ticket_options_container).isShown)
        val options = mapOf(R.id.booking_view_ticket_options_one_text to R.id.booking_view_ticket_options_one,
            R.id.booking_view_ticket_options_two_text to R.id.booking_view_ticket_options_two)
        // Picks whichever option's text starts with "405 ", so the test does not depend on the
        // order of the two options.
        a.findViewById<View>(options.entries.first { text(a, it.key).startsWith("405 ") }.value).performClick()
        waitUntil { text(a, R.id.booking_view_details).startsWith("You are booked in") }
        // The store records the ticket used for each booking under the student id as a string key.
        assertEquals(405, store { classOf(salsa)["ticket_uses"].asJsonObject["1001"].asInt })

        a.findViewById<View>(R.id.booking_view_back_btn).performClick()
        // The card's status icon shows once the booking reaches the schedule.
        waitUntil { card(a, salsa).findViewById<View>(R.id.schedule_class_item_status_icon).isShown } // booked
        tapClass(a, salsa)
        assertEquals(app.getString(R.string.unbook_class), text(a, R.id.booking_view_action_btn_title))
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        waitUntil { text(a, R.id.booking_view_details).startsWith("Your booking") }
        // Cancelling removes the student from the class's student_ids.
        assertFalse(ids(classOf(salsa), "student_ids").contains(1001))

        val ballet = 520 // the first Ballet Basics of the series
        val b = openClass(ballet)
        b.findViewById<View>(R.id.booking_view_book_all_btn).performClick()
        // Booking all from the first class of the series books five classes, and every type-202
        // class dated on or after it must list the student.
        waitUntil { text(b, R.id.booking_view_details).startsWith("You are booked in 5 classes") }
        assertTrue(classes().filter { it["class_type_id"].asInt == 202 && !dateOf(it["id"].asInt).isBefore(dateOf(ballet)) }
            .all { ids(it, "student_ids").contains(1001) })
    }

    @Test
    fun waitingListJoinAndLeaveAndFeedbackOnAPastClass() {
        val full = 502 // tomorrow's Bachata Night, both spots taken
        val a = openClass(full)
        assertEquals(app.getString(R.string.to_waiting_list), text(a, R.id.booking_view_action_btn_title))
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        waitUntil { text(a, R.id.booking_view_details).startsWith("You are on the waiting list") }
        // waiting_ids must hold exactly the one client, with no duplicate entry.
        assertEquals(listOf(1001), ids(classOf(full), "waiting_ids"))
        a.findViewById<View>(R.id.booking_view_back_btn).performClick()
        waitUntil { card(a, full).findViewById<View>(R.id.schedule_class_item_status_icon).isShown }
        tapClass(a, full)
        assertEquals(app.getString(R.string.leave_waiting_list), text(a, R.id.booking_view_action_btn_title))
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        waitUntil { text(a, R.id.booking_view_details).startsWith("You left the waiting list") }
        // Leaving the waiting list empties waiting_ids.
        assertEquals(listOf<Int>(), ids(classOf(full), "waiting_ids"))

        val past = 501 // Ballet Basics two days ago, Anna attended
        val b = openClass(past)
        assertEquals(app.getString(R.string.feedback_leave), text(b, R.id.booking_view_action_btn_title))
        b.findViewById<View>(R.id.booking_view_action_btn).performClick()
        // The fourth star becomes rating 4 in the stored feedback.
        b.findViewById<View>(R.id.feedback_view_star_4).performClick()
        b.findViewById<TextView>(R.id.feedback_view_input).text = "Lovely barre work"
        b.findViewById<View>(R.id.feedback_view_send_btn).performClick()
        waitUntil { text(b, R.id.feedback_view_explanation) == app.getString(R.string.feedback_sent) }
        // Reads feedback entry 0, so this test expects the store to hold no feedback before it
        // sends one.
        val sent = store { db -> db.getAsJsonArray("feedback")[0].asJsonObject }
        assertEquals(listOf(501, 1001, 4), listOf(sent["class_id"].asInt, sent["student_id"].asInt, sent["rating"].asInt))
        assertEquals("Lovely barre work", sent["comment"].asString)
    }

    @Test
    fun classWithoutTicketOpensThePaymentPageUnpaidAndPurchaseTicketGoesToTheStudioTickets() {
        // Setting classes_left to 0 on the first ticket leaves booking with no usable ticket, so
        // the ticket type list is shown instead.
        store { db -> db.getAsJsonArray("tickets")[0].asJsonObject.addProperty("classes_left", 0) } // Anna's pass is used up
        val salsa = 510
        val a = openClass(salsa)
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        // The elvis keeps the wait going while the ticket type recycler is not in the layout yet.
        waitUntil { a.findViewById<RecyclerView>(R.id.tt_view_recycler)?.childCount ?: 0 > 0 }
        cards(a.findViewById(R.id.tt_view_recycler)).first { it.findViewById<TextView>(R.id.ticket_type_item_name).text == "10 Class Pass" }.performClick()

        // Re-reads the latest payment session on each call, or null when there is none.
        val session = { store { db -> db.getAsJsonArray("payment_sessions").lastOrNull()?.asJsonObject } }
        waitUntil { session() != null && a.findViewById<View>(R.id.payment_web_view) != null }
        val web = a.findViewById<WebView>(R.id.payment_web_view)
        // The payment WebView loads the URL of the session the backend created.
        assertEquals(session()!!["url"].asString, shadowOf(web).lastLoadedUrl)
        // ticket_type_id is compared as a string, so "301" matches whether it is stored as a
        // number or as text.
        assertEquals(listOf("open", "301"), listOf(session()!!["status"].asString, session()!!["ticket_type_id"].asString))
        // Choosing a ticket type alone does not book the class.
        assertFalse(ids(classOf(salsa), "student_ids").contains(1001))

        // Leaving the page, then booking without paying: refused, and the booking view offers to buy a ticket
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, session()!!["url"].asString + "?canceled=true")
        // Following the session URL with canceled=true closes the payment page.
        assertTrue(a.findViewById<View>(R.id.payment_web_view) == null)
        // Booking again without paying is refused and shows the ticket types view's action button.
        a.findViewById<View>(R.id.booking_view_action_btn).performClick()
        waitUntil { a.findViewById<View>(R.id.tt_view_action_btn)?.isShown == true }
        a.findViewById<View>(R.id.tt_view_action_btn).performClick()
        // After that button, the booking view's second button offers to purchase a ticket.
        waitUntil { text(a, R.id.booking_view_book_all_btn_title) == app.getString(R.string.purchase_ticket) }
        a.findViewById<View>(R.id.booking_view_book_all_btn).performClick()
        val tickets = nextStarted()
        assertEquals(BusinessOverviewActivity::class.java.name, tickets.component!!.className)
        // The purchase button opens business 101's overview with show_tickets set.
        assertEquals(listOf(true, 101), listOf(tickets.getBooleanExtra("show_tickets", false), tickets.getIntExtra("business_id", -1)))
    }

    // ------------------------------------------------------------------ rules

    @Test
    fun filtersAreCumulativeAndTheMainRoomKeepsClassesWithoutARoom() {
        // Strips room_id and teacher_id from every type-203 class, so those classes have neither.
        store { db -> // Open Practice: no room, no teacher
            db.getAsJsonArray("classes").map { it.asJsonObject }.filter { it["class_type_id"].asInt == 203 }
                .forEach { it.remove("room_id"); it.remove("teacher_id") }
        }
        val a = open(1)
        val start = weekStart(1)
        pick(a, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms, "Main Hall")
        // The first room also keeps classes without a room, which is why the predicate accepts
        // null.
        waitForWeek(a, start) { roomOf(it) == 1 || roomOf(it) == null }
        pick(a, R.id.schedule_filter_teachers, R.id.schedule_popup_list_of_filters_teachers, "Maria Lopez")
        // Adding a teacher filter narrows the room-filtered list further; the classes without a
        // room drop out because they have no teacher either.
        waitForWeek(a, start) { roomOf(it) == 1 && teacherOf(it) == 11 }
        pick(a, R.id.schedule_filter_rooms, R.id.schedule_popup_list_of_filters_rooms, "Studio B")
        // Changing the room keeps the teacher filter active.
        waitForWeek(a, start) { roomOf(it) == 2 && teacherOf(it) == 11 }
    }

    @Test
    fun weekShiftCountsFromTheStartingWeekAndSurvivesAResume() {
        val intent = Intent(app, ScheduleActivity::class.java).putExtra("business_id", 101).putExtra("client_id", 1001)
            .putExtra(ScheduleActivity.WEEK_SHIFT, -1)
        signIn()
        val controller = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup()
        val a = controller.get()
        waitForWeek(a, weekStart(-1))
        a.findViewById<View>(R.id.schedule_nav_forward).performClick()
        waitForWeek(a, weekStart(0))
        a.findViewById<View>(R.id.schedule_nav_forward).performClick()
        waitForWeek(a, weekStart(1))
        // After pause and resume the activity stays on shift 1 instead of returning to the
        // intent's -1.
        controller.pause().resume()
        waitForWeek(a, weekStart(1))
        // center stays visible because shift 1 is not the current week.
        assertTrue(a.findViewById<View>(R.id.center).isShown)
    }

    @Test
    fun aClassWithoutItsFullTimeCountsAsStartingNow() {
        // A class parsed from only an id has no date or start time.
        val c = Gson().fromJson("""{"id": 510}""", ClassOpen::class.java)
        // classTime falls back to roughly now, within one minute of the current clock.
        assertTrue(Math.abs(c.classTime().time - System.currentTimeMillis()) < 60_000)
        // Only checks that isInPast returns without throwing on such a class; its result is not
        // asserted.
        c.isInPast() // answers, as the schedule's cards ask it
    }

    @Test
    fun canPurchaseFollowsTheEnrolmentRules() {
        // Adds type 304 as an enrolment that covers type 301, so buying 301 requires holding 304
        // first.
        store { db -> // an enrolment that unlocks the 10 Class Pass
            db.getAsJsonArray("ticket_types").add(JsonParser.parseString(
                """{"id": 304, "business_id": 101, "name": "Season Enrolment", "classes_left": -5, "duration": 1, "units": "m", "price": 20.0,
                    "whitelisted": true, "is_enrolment": true, "covered_tickets": [{"id": 301, "name": "10 Class Pass"}]}"""))
        }
        val a = open()
        // Lists the ticket type id of each payment session in creation order, so the waits below
        // also check order and count.
        val sessions = { store { db -> db.getAsJsonArray("payment_sessions").map { it.asJsonObject["ticket_type_id"].asInt } } }
        val alert = { text(a, R.id.popup_body_1) }

        // Type 301 is covered by an enrolment the client does not hold, so no session is created
        // and the alert names the enrolment and the business.
        a.onTicketTypeSelected(301, 0, null) // covered, enrolment not held: refused, naming the enrolment
        assertEquals(app.getString(R.string.no_enrolment_alert, "Season Enrolment", "Studio Rhythm"), alert())
        a.onTicketTypeSelected(302, 0, null) // nothing covers the drop-in
        // Type 302 is covered by no enrolment, so choosing it creates a payment session.
        waitUntil { sessions() == listOf(302) }
        a.onTicketTypeSelected(304, 0, null) // the enrolment itself
        // Buying the enrolment itself is allowed even though the client does not hold it yet.
        waitUntil { sessions() == listOf(302, 304) }

        // With a ticket of type 304 held, 301 is no longer refused; a new activity is opened so it
        // loads the added ticket.
        addTicket(406, 304) // Anna holds the enrolment now
        val b = open()
        b.onTicketTypeSelected(301, 0, null)
        waitUntil { sessions() == listOf(302, 304, 301) }
    }
}
