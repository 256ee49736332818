/*
 * Runs ProfileActivity under Robolectric, started with the extras a studio's overview or the
 * settings screen passes. The tests read back the backend's JSON store and Firebase Storage. Each
 * case waits for the name field to fill, acts on the form, then checks the stored user, student
 * record or storage path. Covered are saving edits, required-field marks from the studio's list,
 * accepting terms, uploading a photo through a picked content Uri, and deleting with and without a
 * stored file.
 */
package com.welvidex.open.activity.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.JsonObject
import com.welvidex.open.AppTest
import com.welvidex.open.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : AppTest() {

    private lateinit var screen: ProfileActivity

    /** As BusinessOverviewActivity.showProfile starts it, from the studio's own data. */
    private fun openFromStudio(studentId: Int, businessId: Int, name: String, fields: String, accepted: Boolean, terms: String?) {
        // business_req_fields is a comma list of field keys. business_terms may be null when the
        // studio has none.
        val intent = Intent(app, ProfileActivity::class.java).putExtra("student_id", studentId).putExtra("business_id", businessId)
            .putExtra("business_req_fields", fields).putExtra("student_accepted_terms", accepted)
            .putExtra("business_name", name).putExtra("business_terms", terms)
        start(intent)
    }

    private fun start(intent: Intent) {
        screen = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // A filled name field shows the user has loaded, so later asserts see loaded data.
        waitUntil { input(R.id.profile_name_input).text.isNotEmpty() }
    }

    /** Anna as a new client of Iron Gym (103), which asks for a phone number and terms not accepted yet. */
    private fun openAtIronGym() {
        signIn()
        synchronized(backend) {
            // Adds student 1010 linking user 1 to studio 103, with terms not yet accepted and the
            // record not closed.
            backend.store().getAsJsonArray("students").add(JsonObject().apply {
                addProperty("id", 1010); addProperty("user_id", 1); addProperty("business_id", 103)
                addProperty("accepted_terms", false); addProperty("closed", false)
            })
        }
        openFromStudio(1010, 103, "Iron Gym", "phone", false, "https://www.iron-gym.example/terms")
    }

    private fun input(id: Int): EditText = screen.findViewById(id)
    private fun view(id: Int): View = screen.findViewById(id)
    /**
     * Returns the user object held in the store itself, not a copy, so addProperty on it changes
     * the data the backend serves.
     */
    private fun user(id: Int = 1): JsonObject = synchronized(backend) {
        backend.store().getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asInt == id }
    }
    /**
     * isSuccessful is read without waiting, so it is true only once the download URL task has
     * already completed successfully.
     */
    private fun stored(path: String) = FirebaseStorage.getInstance().reference.child(path).downloadUrl.isSuccessful

    /** Picks an image as the system picker would hand it back: a content Uri whose bytes the resolver serves. */
    private fun pickPhoto() {
        view(R.id.profile_photo).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // A real 300 by 200 PNG, so the screen has image bytes to decode and upload.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://media/external/images/media/42")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        // Hands back RESULT_OK with the Uri as data, as the picker would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun profileAndStudentRecordLoadEditsAreSavedAndRequiredFieldsMarked() {
        // These two values are set before opening and never edited, to show that a save leaves
        // them in place.
        synchronized(backend) { user().apply { addProperty("i_reg_id", "12345678Z"); addProperty("i_pd", "ES91 2100") } }
        openAtIronGym()
        assertEquals("Anna Demo", input(R.id.profile_name_input).text.toString())
        assertEquals("+34 600 100 200", input(R.id.profile_phone_input).text.toString())
        waitUntil { view(R.id.profile_student_record).visibility == View.VISIBLE }
        assertEquals("Client of Iron Gym, no. 1010", screen.findViewById<TextView>(R.id.profile_student_record).text.toString())
        // A trailing " *" on the hint marks a required field: phone is required, city is not.
        assertTrue(input(R.id.profile_phone_input).hint.endsWith(" *"))
        assertFalse(input(R.id.profile_city_input).hint.endsWith(" *"))

        input(R.id.profile_city_input).setText("Girona")
        input(R.id.profile_injury_input).setText("Left knee")
        view(R.id.profile_save_btn).performClick()
        // The save has landed once the city reaches the store. The name and the unedited fields
        // must survive it.
        waitUntil { user()["city"].asString == "Girona" }
        assertEquals("Left knee", user()["injury"].asString)
        assertEquals("Anna Demo", user()["name"].asString)
        assertEquals("12345678Z", user()["i_reg_id"].asString) // not edited, so not wiped
        assertEquals("ES91 2100", user()["i_pd"].asString)
    }

    @Test
    fun photoIsUploadedAndDeleted() {
        signIn()
        openFromStudio(1001, 101, "Studio Rhythm", "", true, null)
        pickPhoto()
        // The storage path is built from user id 1.
        val path = "client_photos/1/user_photo_1.jpg"
        waitUntil { user().has("photo") && user()["photo"].asString.isNotEmpty() }
        assertTrue(stored(path))
        // the download URL is a file this machine serves, and the screen shows it
        val url = Uri.parse(user()["photo"].asString)
        assertTrue(url.path!!.endsWith(path) && File(url.path!!).isFile)
        val photo = screen.findViewById<ImageView>(R.id.profile_photo)
        // The photo view holds a BitmapDrawable once the uploaded image has been loaded into it.
        waitUntil { photo.drawable is BitmapDrawable }

        view(R.id.profile_delete_photo_btn).performClick()
        waitUntil { user()["photo"].asString.isEmpty() }
        // Deleting empties the user's photo field and removes the file at the path.
        assertFalse(stored(path))
    }

    @Test
    fun termsOfTheStudioAreAccepted() {
        openAtIronGym()
        assertEquals(View.VISIBLE, view(R.id.profile_terms_container).visibility)
        assertEquals("https://www.iron-gym.example/terms", screen.findViewById<TextView>(R.id.profile_terms_link).text.toString())
        // Accepting hides the terms box at once. The store flag for student 1010 turns true
        // afterwards.
        view(R.id.profile_accept_terms_btn).performClick()
        assertEquals(View.GONE, view(R.id.profile_terms_container).visibility)
        waitUntil { synchronized(backend) { backend.store().getAsJsonArray("students").map { it.asJsonObject }.first { it["id"].asInt == 1010 }["accepted_terms"].asBoolean } }
    }

    @Test
    fun openedFromSettingsItShowsOnlyTheUser() {
        signIn()
        // Ids of -1 mean no studio, so the profile opened from here shows no client record and no
        // terms.
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java,
            Intent(app, UserSettingsActivity::class.java).putExtra("CLIENT_ID", -1).putExtra("BUSINESS_ID", -1)).setup().get()
        settings.findViewById<View>(R.id.user_profile_profile_btn).performClick()
        // The intent the profile button queued is started directly.
        start(nextStarted())
        assertEquals("Anna Demo", input(R.id.profile_name_input).text.toString())
        assertEquals(View.GONE, view(R.id.profile_student_record).visibility)
        assertEquals(View.GONE, view(R.id.profile_terms_container).visibility)
    }

    @Test
    fun requiredFieldsAndTermsFollowTheStudio() {
        signIn()
        // Keys are trimmed and an unknown one is ignored. inj marks the injury field, dni marks
        // the registration id, and the name stays optional.
        openFromStudio(1001, 101, "Studio Rhythm", "inj, dni,unknown", true, "https://www.studio-rhythm.example/terms")
        assertTrue(input(R.id.profile_injury_input).hint.endsWith(" *"))
        assertTrue(input(R.id.profile_reg_id_input).hint.endsWith(" *"))
        assertFalse(input(R.id.profile_name_input).hint.endsWith(" *"))
        assertEquals(View.GONE, view(R.id.profile_terms_container).visibility) // already accepted
    }

    @Test
    fun aCancelledPickUploadsNothingAndADeleteWithoutPhotoKeepsTheUrl() {
        signIn("ben@example.com")
        // User 2 gets a photo URL with nothing behind it in storage.
        synchronized(backend) { user(2).addProperty("photo", "https://photos.example/ben.jpg") }
        openFromStudio(1003, 101, "Studio Rhythm", "", true, null)
        view(R.id.profile_photo).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // A cancelled pick returns no data, and nothing may reach user 2's storage path.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        waitUntil { true }
        assertFalse(stored("client_photos/2/user_photo_2.jpg"))

        view(R.id.profile_delete_photo_btn).performClick()
        // Deleting a photo that storage does not hold shows the generic error toast and keeps the
        // URL.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.network_error_generic), ShadowToast.getTextOfLatestToast())
        assertEquals("https://photos.example/ben.jpg", user(2)["photo"].asString)
    }
}
