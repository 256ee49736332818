/*
 * Drives UserSettingsActivity through an ActivityController, opened with CLIENT_ID and BUSINESS_ID
 * as a studio's overview sends them. Tests edit and read back the backend's JSON store. open signs
 * in, builds the screen and waits for the name and, when a studio is given, the QR button. Helpers
 * click views, lay lists out to read rows and confirm the two-section popup. Tests cover the
 * header reload, first weekday, language, bookings, ticket cancellation, monthly progress with
 * plan items and notes, the QR code, log-out and account deletion. They also cover the guards that
 * keep unwanted actions from happening.
 */
package com.welvidex.open.activity.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.main_activity.LauncherActivity
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.utils.Constants
import com.welvidex.open.view.PopupViewWithTwoSections
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UserSettingsJobsTest : AppTest() {

    private lateinit var controller: ActivityController<UserSettingsActivity>
    /**
     * Reads controller.get() on each use, so lifecycle cycles and waits see the controller's
     * current activity.
     */
    private val screen get() = controller.get()

    /** As BusinessOverviewActivity.goToUserSettings starts it. */
    private fun open(clientId: Int = 1001, businessId: Int = 101, extras: Intent.() -> Unit = {}) {
        signIn()
        val intent = Intent(app, UserSettingsActivity::class.java).putExtra("CLIENT_ID", clientId).putExtra("BUSINESS_ID", businessId)
        controller = Robolectric.buildActivity(UserSettingsActivity::class.java, intent.apply(extras)).setup()
        waitUntil { text(R.id.user_profile_name).isNotEmpty() }
        // With no studio, an id of -1 or below, the QR button is never awaited.
        if (businessId > 0) waitUntil { view(R.id.user_profile_qr_button).visibility == View.VISIBLE }
    }

    private fun view(id: Int): View = screen.findViewById(id)
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = view(id).performClick()
    private fun popup() = screen.findViewById<PopupViewWithTwoSections>(R.id.user_settings_activity_info_popup)

    private fun confirmPopup() {
        // OK on the info popup confirms whatever it asked.
        popup().findViewById<View>(R.id.button_ok).performClick()
    }

    /** The rows a RecyclerView shows once laid out. */
    private fun rows(id: Int): List<View> {
        val list = screen.findViewById<RecyclerView>(id)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // childCount counts only laid-out rows, which the 6000-pixel height bounds.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun store(name: String, id: Int): JsonObject = synchronized(backend) {
        // Returns the live store object with that id. first throws if none exists.
        backend.store().getAsJsonArray(name).map { it.asJsonObject }.first { it["id"].asInt == id }
    }

    @Test
    fun nameEmailAndPhotoShowAndReloadOnStart() {
        open()
        assertEquals("Anna Demo", text(R.id.user_profile_name))
        assertEquals("anna@example.com", text(R.id.user_profile_email))
        val avatar = screen.findViewById<ImageView>(R.id.user_profile_photo)
        // Before any photo is set, the avatar shows the ic_user drawable.
        assertEquals(R.drawable.ic_user, shadowOf(avatar.drawable).createdFromResId)

        val photo = backend.baseUrl() + "photos/anna.jpg"
        synchronized(backend) { store("users", 1).apply { addProperty("name", "Anna Changed"); addProperty("photo", photo) } }
        // A full pause-to-resume cycle must reload the user from the backend.
        controller.pause().stop().restart().start().resume()
        waitUntil { text(R.id.user_profile_name) == "Anna Changed" }
        // Once the new photo URL is in use, the avatar is no longer the default drawable.
        assertTrue(avatar.drawable == null || shadowOf(avatar.drawable).createdFromResId != R.drawable.ic_user)
        // The user cached in prefs under current_api_user now carries the new photo URL.
        assertTrue(prefs.getString("current_api_user", "")!!.contains(photo))
    }

    @Test
    fun firstDayOfWeekIsSaved() {
        open()
        click(R.id.settings_sunday_button)
        // Sunday is stored as "s" in week_first_day.
        waitUntil { store("users", 1)["week_first_day"].asString == "s" }
        val links = ContextCompat.getColor(app, R.color.colorLinks)
        // The chosen day's card takes colorLinks, and the other day's card does not.
        waitUntil { screen.findViewById<CardView>(R.id.settings_sunday_button).cardBackgroundColor.defaultColor == links }
        assertNotEquals(links, screen.findViewById<CardView>(R.id.settings_monday_button).cardBackgroundColor.defaultColor)
    }

    @Test
    fun theWeekStartCanBeChosenBeforeTheUserHasLoaded() {
        signIn()
        val intent = Intent(app, UserSettingsActivity::class.java).putExtra("CLIENT_ID", 1001).putExtra("BUSINESS_ID", 101)
        synchronized(backend) { // the stand-in answers nothing before the tap
            // The tap comes before any wait for the user, with the lock still held. The saved day
            // is checked only after release.
            controller = Robolectric.buildActivity(UserSettingsActivity::class.java, intent).setup()
            click(R.id.settings_sunday_button)
        }
        waitUntil { store("users", 1)["week_first_day"].asString == "s" }
    }

    @Test
    fun languageChoiceIsSavedAndTheAppRestartsInIt() {
        val before = Locale.getDefault()
        // The default locale is put back in finally, whatever the loop left.
        try {
            val filter = mapOf("es" to "Filtrar", "ru" to "Фильтр", "ca" to "Filtra")
            for ((code, button) in mapOf("es" to R.id.popup_lang_esp, "ru" to R.id.popup_lang_ru, "ca" to R.id.popup_lang_cat)) {
                open()
                // Each language button stores its code under APP_LOCALE and finishes the screen.
                click(button)
                assertEquals(code, prefs.getString(Constants.APP_LOCALE, null))
                assertTrue(screen.isFinishing)
                // The restart goes through LauncherActivity, whose configuration must already use
                // the chosen language.
                val restart = nextStarted()
                assertEquals(LauncherActivity::class.java.name, restart.component!!.className)
                val launcher = Robolectric.buildActivity(LauncherActivity::class.java, restart).setup().get()
                assertEquals(code, launcher.resources.configuration.locales[0].language)
                // the next screen, the studio list, shows its texts in that language
                val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
                assertEquals(filter[code], main.findViewById<TextView>(R.id.main_activity_sorting_button).text.toString())
            }
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun bookingsListAndCancellingOne() {
        // Books client 1001 into class 510, so one booking is listed.
        synchronized(backend) { store("classes", 510).getAsJsonArray("student_ids").add(1001) }
        open()
        click(R.id.user_profile_bookings_btn)
        waitUntil { screen.findViewById<RecyclerView>(R.id.bookings_view_recycler)?.adapter?.itemCount == 1 }
        val row = rows(R.id.bookings_view_recycler).single()
        assertEquals("Salsa Beginners", row.findViewById<TextView>(R.id.booking_item_name).text.toString())
        // A row opens the class preview, where the book button cancels the existing booking.
        row.performClick()
        assertEquals(View.VISIBLE, view(R.id.class_preview_container).visibility)
        click(R.id.class_preview_book_btn)
        waitUntil { view(R.id.bookings_view_no_tickets_label).visibility == View.VISIBLE }
        assertFalse(store("classes", 510).getAsJsonArray("student_ids").any { it.asInt == 1001 })
        // The popup confirms the cancellation, and the list shows its empty label.
        assertTrue(popup().findViewById<TextView>(R.id.popup_body_1).text.contains("is cancelled"))
    }

    @Test
    fun ticketsOfTheStudioAndCancellingAMembership() {
        // Client 1002 at studio 102 holds one membership ticket, 402.
        open(clientId = 1002, businessId = 102)
        click(R.id.user_profile_tickets_btn)
        val row = rows(R.id.tickets_view_recycler).single()
        assertEquals("Unlimited Monthly", row.findViewById<TextView>(R.id.ticket_item_name).text.toString())
        assertEquals("Membership", row.findViewById<TextView>(R.id.ticket_item_membership_label_text).text.toString())
        row.performClick()
        // The first OK confirms cancelling. The popup then reports it, and the ticket's
        // subscription_status becomes cancelled.
        confirmPopup()
        waitUntil { popup().findViewById<TextView>(R.id.popup_body_1).text.toString() == "Your membership has been cancelled." }
        assertEquals("cancelled", store("tickets", 402)["subscription_status"].asString)
        confirmPopup() // OK reloads the studio, and its tickets with it
        waitUntil {
            // Each check leaves and reopens the tickets list, so the row is read again after the
            // reload that OK started.
            click(R.id.tickets_view_back_btn)
            click(R.id.user_profile_tickets_btn)
            rows(R.id.tickets_view_recycler).single().findViewById<TextView>(R.id.ticket_item_membership_label_text).text == "Cancelled"
        }
    }

    private fun openProgress() {
        open()
        click(R.id.user_profile_performancr_btn)
        // This month has two items: the plan and one note.
        waitUntil { progressCount() == 2 }
    }

    private fun progressCount() = screen.findViewById<RecyclerView>(R.id.performance_view_recycler)?.adapter?.itemCount
    private fun progressRow(title: String) = rows(R.id.performance_view_recycler)
        .first { it.findViewById<TextView>(R.id.performance_item_title).text == title }
    /**
     * Matches the screen's month header in the default locale, shifted by shift months from now.
     */
    private fun monthName(shift: Int) = SimpleDateFormat("MMMM, yyyy", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.MONTH, shift) }.time)
    private fun noteTitled(title: String) = synchronized(backend) {
        // Returns null when no stored note has that title.
        backend.store().getAsJsonArray("notes").map { it.asJsonObject }.firstOrNull { it["title"].asString == title }
    }

    @Test
    fun progressByMonthAndTickingAClassPlanItem() {
        openProgress()
        assertEquals("Back", view(R.id.performance_view_month_back_btn).findViewById<TextView>(R.id.button_with_icon_and_test_text).text)
        assertEquals("Next", view(R.id.performance_view_month_forward_btn).findViewById<TextView>(R.id.button_with_icon_and_test_text).text)
        assertEquals(monthName(0), text(R.id.performance_view_month_name))
        progressRow("Ballet Basics plan").findViewById<View>(R.id.performance_item_container).performClick()
        val planItems = progressRow("Ballet Basics plan").findViewById<RecyclerView>(R.id.performance_item_recycler)
        // One checkbox per plan item, in list order.
        val boxes = (0 until planItems.childCount).map { planItems.getChildAt(it).findViewById<CheckBox>(R.id.performance_item_result_cb) }
        assertEquals(listOf(true, false, false), boxes.map { it.isChecked }) // Plié done, Tendu and Relevé not
        // Ticking the second item stores a done result for plan item 722.
        boxes[1].performClick()
        waitUntil { synchronized(backend) { backend.store().getAsJsonArray("plan_results").any { it.asJsonObject["class_plan_item_id"].asInt == 722 && it.asJsonObject["done"].asBoolean } } }

        click(R.id.performance_view_month_back_btn)
        // The previous month has no items. Moving forward brings both back.
        waitUntil { text(R.id.performance_view_month_name) == monthName(-1) && progressCount() == 0 }
        click(R.id.performance_view_month_forward_btn)
        waitUntil { text(R.id.performance_view_month_name) == monthName(0) && progressCount() == 2 }
    }

    @Test
    fun addingEditingAndDeletingANote() {
        openProgress()
        // A new note with a title and body adds a third item and is stored with that body.
        click(R.id.performance_view_add_btn)
        screen.findViewById<EditText>(R.id.edit_student_note_title).setText("Turns")
        screen.findViewById<EditText>(R.id.edit_student_note_body).setText("Spot the mirror.")
        click(R.id.edit_student_note_done_btn)
        waitUntil { progressCount() == 3 }
        assertEquals("Spot the mirror.", noteTitled("Turns")!!["body"].asString)

        // Tapping a note opens the editor filled with it. Done saves the new body to note 701.
        progressRow("Posture").findViewById<View>(R.id.performance_item_container).performClick()
        assertEquals("Posture", screen.findViewById<EditText>(R.id.edit_student_note_title).text.toString())
        screen.findViewById<EditText>(R.id.edit_student_note_body).setText("Shoulders down, chin up.")
        click(R.id.edit_student_note_done_btn)
        waitUntil { store("notes", 701)["body"].asString == "Shoulders down, chin up." }

        progressRow("Posture").findViewById<View>(R.id.performance_item_container).performClick()
        // Delete removes the note and closes the editor. A later add shows the editor without its
        // loader.
        click(R.id.edit_student_note_delete_btn)
        waitUntil { progressCount() == 2 }
        assertEquals(null, noteTitled("Posture"))
        assertEquals(View.GONE, view(R.id.performance_view_edit_note_view).visibility)
        click(R.id.performance_view_add_btn)
        assertEquals(View.GONE, view(R.id.edit_student_note_loader).visibility)
    }

    @Test
    fun qrCodeHoldsTheClientId() {
        open()
        click(R.id.user_profile_qr_button)
        val image = screen.findViewById<ImageView>(R.id.qr_view_barcode_image)
        // The QR bitmap's pixels are decoded with ZXing, and the text must be the client id.
        val bitmap = (image.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("1001", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun logOutReturnsToTheSignInChoice() {
        open()
        click(R.id.user_profile_logout_btn)
        // Log-out empties the token. The main screen it opens then sends the signed-out user on to
        // the sign-in choice.
        assertEquals("", prefs.getString("API_USER_TOKEN", ""))
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        assertEquals(AuthActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun accountIsDeletedAfterConfirmation() {
        open()
        click(R.id.user_profile_delete_account_btn)
        // Deletion first asks with the delete_account_conf text.
        assertEquals(app.getString(R.string.delete_account_conf), popup().findViewById<TextView>(R.id.popup_body_1).text.toString())
        confirmPopup()
        // After OK, the screen finishes and the stored token is emptied.
        waitUntil { screen.isFinishing }
        assertEquals("", prefs.getString("API_USER_TOKEN", ""))
        // Signing in again with the old credentials returns 404, so the account is gone from the
        // store.
        val body = RequestBody.create(MediaType.get("application/json"), """{"email":"anna@example.com","password":"secret123"}""")
        val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "auth/login.json").post(body).build()).execute()
        assertEquals(404, login.code())
    }

    // ---- rules the jobs rest on

    @Test
    fun theBookingsShortcutOpensTheListOnLoad() {
        // With no studio, the client buttons are hidden. must_show_bookings opens the bookings
        // list, which is empty here.
        open(clientId = -1, businessId = -1) { putExtra("must_show_bookings", true) }
        waitUntil { screen.findViewById<View>(R.id.bookings_view_no_tickets_label)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, view(R.id.user_profile_tickets_btn).visibility) // no studio, no client buttons
    }

    @Test
    fun onlyAConfirmedMembershipOffersCancelling() {
        open()
        click(R.id.user_profile_tickets_btn)
        val row = rows(R.id.tickets_view_recycler).single()
        // Client 1001's ticket is no membership: it has no label, and a tap opens no popup.
        assertEquals(View.GONE, row.findViewById<View>(R.id.ticket_item_membership_label_text).visibility)
        row.performClick()
        assertEquals(View.GONE, popup().visibility)
    }

    @Test
    fun theAccountStaysWhenTheConfirmationIsClosed() {
        open()
        click(R.id.user_profile_delete_account_btn)
        assertEquals("Close", popup().findViewById<TextView>(R.id.info_popup_close_button).text)
        // Close dismisses the popup, and the account, email and token all stay.
        popup().findViewById<View>(R.id.info_popup_close_button).performClick()
        // The sleep gives background work time to act before asserting that nothing changed.
        Thread.sleep(200); waitUntil { true }
        assertFalse(screen.isFinishing)
        assertEquals("anna@example.com", store("users", 1)["email"].asString)
        assertTrue(prefs.getString("API_USER_TOKEN", "")!!.isNotEmpty())
    }

    @Test
    fun aNoteWithoutTitleIsNotSaved() {
        openProgress()
        click(R.id.performance_view_add_btn)
        screen.findViewById<EditText>(R.id.edit_student_note_body).setText("No title")
        click(R.id.edit_student_note_done_btn)
        // An empty title keeps the editor open and stores no note.
        Thread.sleep(200); waitUntil { true }
        assertEquals(View.VISIBLE, view(R.id.performance_view_edit_note_view).visibility)
        assertEquals(null, noteTitled(""))
    }

    @Test
    fun aNewNoteKeepsThePickedDate() {
        openProgress()
        click(R.id.performance_view_add_btn)
        screen.findViewById<EditText>(R.id.edit_student_note_title).setText("Spins")
        click(R.id.edit_student_note_date)
        val today = Calendar.getInstance()
        // Picks the 1st, or the 2nd when today is the 1st, so the chosen day always differs from
        // today.
        val day = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button closes the dialog and hands the date to the note editor.
        waitUntil { !picker.isShowing }
        click(R.id.edit_student_note_done_btn)
        waitUntil { progressCount() == 3 }
        today.set(Calendar.DAY_OF_MONTH, day)
        // The saved date must equal the picked day in yyyy-MM-dd form.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.time), noteTitled("Spins")!!["date"].asString)
    }
}
