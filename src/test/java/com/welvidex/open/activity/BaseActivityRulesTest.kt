/*
 * Checks three rules of BaseActivity on an activity built by Robolectric: sign-in state read from
 * the default shared preferences, tablet detection from screen qualifiers, and which string
 * resource an error shows. Results are read back from the latest toast or from a popup's first
 * body text.
 */
package com.welvidex.open.activity

import android.preference.PreferenceManager
import android.widget.TextView
import com.welvidex.open.R
import com.welvidex.open.view.PopupViewWithTwoSections
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response

/** BaseActivity's rules: who counts as signed in, and which message an error shows. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityRulesTest {

    private val activity by lazy { Robolectric.buildActivity(BaseActivity::class.java).setup().get() }

    /** The HttpException Retrofit makes of an answer with this status line. */
    private fun http(code: Int, reason: String) = HttpException(Response.error<Any>(ResponseBody.create(MediaType.get("application/json"), "{}"),
        okhttp3.Response.Builder().code(code).message(reason).protocol(Protocol.HTTP_1_1).request(Request.Builder().url("http://127.0.0.1/").build()).build()))

    @Test
    fun signedInNeedsATokenAndAReadableStoredUser() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val cases = listOf(
            Triple("", """{"id":1,"email":"anna@example.com"}""", false),
            Triple("t0k3n", null, false),
            Triple("t0k3n", """{"id":1,"email":""", false),
            Triple("t0k3n", """{"id":1,"email":"anna@example.com"}""", true))
        for ((token, user, signedIn) in cases) {
            // Clearing first keeps one case's keys out of the next. A null user passed to
            // putString removes the key, and commit writes synchronously, so the check below reads
            // the new values.
            prefs.edit().clear().putString("API_USER_TOKEN", token).putString("current_api_user", user).commit()
            assertEquals("$token $user", signedIn, activity.userIsLoggedIn())
        }
        // Runs after the loop, so it reads the last case's stored user, whose id is 1.
        assertEquals(1, activity.getMasterUserId())
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-xhdpi") // 1200 x 1920 px at 320 dpi: 3.75 x 6 inches, a diagonal of 7.08
    fun aSevenInchScreenIsATablet() = assertTrue(activity.isTablet())

    @Test
    fun loginErrorsShowTheMessageOfTheirStatus() {
        // Keys are the message texts handleLoginError receives. The three status lines map to
        // their own strings, and any other text, here a timeout, falls back to the generic one.
        val expected = mapOf("HTTP 401 Unauthorized" to R.string.login_wrong_creds, "HTTP 404 Not Found" to R.string.login_user_doesnt_exist,
            "HTTP 422 Unprocessable Entity" to R.string.login_user_exists, "timeout" to R.string.something_wrong)
        for ((message, text) in expected) {
            activity.handleLoginError(message, PopupViewWithTwoSections(activity))
            assertEquals(message, activity.getString(text), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun networkErrorsShowTheirTranslatedMessage() {
        val popup = PopupViewWithTwoSections(activity)
        // Status 422 maps to different strings depending on its reason phrase, so the rule reads
        // the reason and not only the code. Plain exceptions are matched by their message, and
        // null shows the generic error.
        val expected = listOf(http(422, "Unprocessable Entity") to R.string.login_user_exists, http(422, "") to R.string.please_login,
            http(312, "") to R.string.network_error_name_exists, http(500, "Internal Server Error") to R.string.network_error_generic,
            Exception("no_user_with_this_email") to R.string.api_error_user_not_found, Exception("login") to R.string.please_login,
            null to R.string.network_error_generic)
        for ((error, text) in expected) {
            activity.showNetworkError(error, popup)
            // One popup is reused, so each call must overwrite its first body text. The assertion
            // message is the error's message, which is null in the last case.
            assertEquals(error?.message, activity.getString(text), popup.findViewById<TextView>(R.id.popup_body_1).text.toString())
        }
    }
}
