/*
 * Drives the sign-in side of the app under Robolectric against the backend that AppTest starts for
 * each test. Most tests tap an AuthActivity button, build the LoginActivity it started, type,
 * press done and wait for the asynchronous answer. They then check the next started activity, the
 * preferences, the latest toast or popup, or the backend's stored users and tokens. The rest cover
 * launcher routing, a Branch studio link, the language buttons and a requested studio's logo.
 */
package com.welvidex.open.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welvidex.open.App
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.activity.login.LoginActivity
import com.welvidex.open.activity.main_activity.LauncherActivity
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.utils.LocaleHelper
import com.welvidex.open.view.LoadingButton
import io.branch.referral.Branch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The sign-in side of the app as a new user meets it: the start, AuthActivity and LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest : AppTest() {

    /** Taps the AuthActivity button with this id and opens the LoginActivity it starts. */
    private fun loginScreen(button: Int): LoginActivity {
        // The intent AuthActivity started must name LoginActivity. It is then handed to
        // buildActivity, so the login screen gets whatever extras the tapped button put into it.
        Robolectric.buildActivity(AuthActivity::class.java).setup().get().findViewById<View>(button).performClick()
        val started = nextStarted()
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
    }

    /**
     * These helpers only set text or click and never wait; a test follows done() with waitUntil
     * whenever the answer comes back asynchronously.
     */
    private fun LoginActivity.type(field: Int, text: String) = findViewById<EditText>(field).setText(text)
    private fun LoginActivity.done() = findViewById<View>(R.id.login_view_login_button).performClick()
    private fun LoginActivity.popupText() = findViewById<TextView>(R.id.popup_body_1).text.toString()
    private fun token() = prefs.getString("API_USER_TOKEN", "")!!
    /**
     * Gives null when no stored user has the e-mail. The read holds the backend's monitor, as
     * every direct store access in this class does.
     */
    private fun user(email: String) = synchronized(backend) {
        backend.store()["users"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["email"].asString == email }
    }

    @Test
    fun signedInWithALastStudioStartOpensItsOverviewWhileBranchFails() {
        // Branch keeps its session and request queue in statics: start it afresh, as a new process would,
        // so that a request an earlier test left unanswered does not hold this start's session
        ReflectionHelpers.callStaticMethod<Any>(Branch::class.java, "shutDown")
        Branch.getAutoInstance(app)
        signIn()
        // With 101 remembered, the launcher must pass it to MainActivity as business_id.
        // MainActivity must then open that studio's overview with the same id at once.
        prefs.edit().putInt("last_action_business_id", 101).commit()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(101, main.getIntExtra("business_id", -1))
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val overview = nextStarted()
        assertEquals(BusinessOverviewActivity::class.java.name, overview.component!!.className)
        assertEquals(101, overview.getIntExtra("business_id", -1))
        // Branch's server cannot be reached: its callback gets the error, and nothing routes again
        // (it answers after its own retries, at times later than waitUntil's ten seconds)
        val branchFailed = { ShadowLog.getLogsForTag("BRANCH SDK").any { it.type == Log.ERROR } }
        // Up to five ten-second waits, about fifty seconds in all. runCatching swallows each
        // timeout so the loop goes on, and the assertTrue below decides.
        repeat(5) { if (!branchFailed()) runCatching { waitUntil(branchFailed) } }
        assertTrue(branchFailed())
        // peek leaves the queue as it is. Null means nothing was started after the overview,
        // either by the launcher or by MainActivity.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun seededUserSignsIn() {
        val login = loginScreen(R.id.auth_sigin_btn)
        login.type(R.id.login_view_email_input, "anna@example.com")
        login.type(R.id.login_view_password_input, "secret123")
        login.done()
        waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // The token saved on the device must be a key of the backend's tokens object, mapped to 1.
        // The sign-up test makes the same check against the created user's id.
        synchronized(backend) { assertEquals(1, backend.store()["tokens"].asJsonObject[token()].asInt) }
        assertTrue(prefs.getString("current_api_user", "")!!.contains("anna@example.com"))
        // the e-mail is kept for the next sign-in, the password is not kept on the device
        assertEquals("anna@example.com", prefs.getString("last_email_used", null))
        // Every preference value, under any key, is compared with the typed password.
        assertFalse(prefs.all.values.contains("secret123"))
    }

    @Test
    fun aStudioLinkIsKeptForTheListWithoutStartingItTwice() {
        signIn()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // Branch's session answer for a link to Iron Gym (103)
        ReflectionHelpers.getField<Branch.BranchReferralInitListener>(launcher, "branchListener")
            .onInitFinished(JSONObject("""{"business_id": "103"}"""), null)
        // The link's id is only saved as requested_business_id for the list. Nothing further is
        // started, because the launch already opened MainActivity.
        assertEquals(103, prefs.getInt("requested_business_id", -1))
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun wrongPasswordShowsTheMappedErrorAndEmptyFieldsSendNothing() {
        val login = loginScreen(R.id.auth_sigin_btn)
        login.type(R.id.login_view_email_input, "anna@example.com")
        login.type(R.id.login_view_password_input, "wrong")
        login.done()
        // Waits for any toast, then requires it to be the wrong-credentials text. The token still
        // being "" shows nothing was saved.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.login_wrong_creds), ShadowToast.getTextOfLatestToast())
        assertEquals("", token())

        val email = login.findViewById<EditText>(R.id.login_view_email_input)
        val password = login.findViewById<EditText>(R.id.login_view_password_input)
        login.type(R.id.login_view_password_input, "")
        login.done()
        // The e-mail from the first attempt is still filled in. So with an empty password only the
        // password field gets the required-field error, set at once by the click.
        assertNull(email.error)
        assertEquals(login.getString(R.string.forms_requred_field), password.error)
        login.type(R.id.login_view_email_input, "")
        login.type(R.id.login_view_password_input, "secret123")
        login.done()
        assertEquals(login.getString(R.string.forms_invalid_input), email.error)
        // nothing was sent: a sent login leaves the button loading until its answer
        assertEquals(LoadingButton.LoadingButtonState.ACTIVE, login.doneButton.state)
    }

    @Test
    fun newUserSignsUpAfterTheConfirmation() {
        val signUp = loginScreen(R.id.auth_signup_btn)
        signUp.type(R.id.login_view_first_name_input, "Eva New")
        signUp.type(R.id.login_view_email_input, "eva@example.com")
        signUp.type(R.id.login_view_password_input, "dance2024")
        signUp.done()
        // done only shows the confirmation popup; the backend has no such user until button_ok is
        // tapped.
        assertEquals(signUp.getString(R.string.sign_up_alert), signUp.popupText())
        assertNull(user("eva@example.com"))
        signUp.findViewById<View>(R.id.button_ok).performClick()
        waitUntil { signUp.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("Eva New", user("eva@example.com")!!["name"].asString)
        // The new device token must map to the id the backend gave the created user.
        synchronized(backend) { assertEquals(user("eva@example.com")!!["id"].asInt, backend.store()["tokens"].asJsonObject[token()].asInt) }
    }

    @Test
    fun forgottenPasswordIsResetWithTheTokenAndSignsIn() {
        val forgot = loginScreen(R.id.auth_forgot_btn)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.login_view_have_token_btn).visibility)
        forgot.type(R.id.login_view_email_input, "anna@example.com")
        forgot.done()
        // The token container appearing shows the reset request was answered; the issued token is
        // then read straight from the backend.
        waitUntil { forgot.findViewById<View>(R.id.login_view_token_container).visibility == View.VISIBLE }
        val issued = backend.resetTokenFor("anna@example.com")!!
        forgot.type(R.id.login_view_token_input, "WRONG123")
        forgot.type(R.id.login_view_password_input, "newpass456")
        forgot.done()
        waitUntil { ShadowToast.getTextOfLatestToast() == forgot.getString(R.string.login_wrong_creds) }
        forgot.type(R.id.login_view_token_input, issued)
        forgot.type(R.id.login_view_password_input, "newpass456")
        forgot.done()
        waitUntil { forgot.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("newpass456", user("anna@example.com")!!["password"].asString)
        // The password is stored as typed, and resetTokenFor gives null once the token has been
        // used.
        assertNull(backend.resetTokenFor("anna@example.com"))
    }

    @Test
    fun inviteCodePrefillsTheRegistrationAndAnUnknownOneIsRefused() {
        val invite = loginScreen(R.id.auth_invite_btn)
        invite.type(R.id.login_view_invite_input, "NO-SUCH-CODE")
        invite.done()
        waitUntil { invite.popupText() == invite.getString(R.string.invite_error) }

        invite.type(R.id.login_view_invite_input, "DANCE-INVITE")
        invite.done()
        val email = invite.findViewById<EditText>(R.id.login_view_email_input)
        waitUntil { email.text.toString() == "dora@example.com" }
        assertEquals("Dora Newcomer", invite.findViewById<EditText>(R.id.login_view_first_name_input).text.toString())
        // The known code fills in the invited person's e-mail and name from the backend and locks
        // the e-mail field. The popup then asks for a password and the terms link shows.
        assertFalse(email.isEnabled)
        assertEquals(invite.getString(R.string.invite_enter_pass), invite.popupText())
        assertEquals(View.VISIBLE, invite.findViewById<View>(R.id.login_view_terms_and_conditions).visibility)
    }

    @Test
    fun eachLanguageIsSavedAndTheScreenComesBackInIt() {
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        // Keys are the codes LocaleHelper saves. The English button saves eng, and the
        // configuration's locale language must be that same code.
        val buttons = mapOf("es" to R.id.popup_lang_esp, "ru" to R.id.popup_lang_ru, "eng" to R.id.popup_lang_eng, "ca" to R.id.popup_lang_cat)
        val signIn = mapOf("es" to "Iniciar sesión", "ru" to "Войти", "eng" to "Sign in", "ca" to "Inicia la sessió")
        for ((code, button) in buttons) {
            controller.get().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val auth = controller.get() // recreate() rebuilt it
            assertEquals(code, LocaleHelper.getLanguage(app))
            assertEquals(code, auth.resources.configuration.locales[0].language)
            val dark = ContextCompat.getColor(auth, R.color.colorDarkGray)
            // Exactly the chosen language's button is dark gray; every other button must show some
            // other color.
            for ((other, id) in buttons) assertEquals(other == code, auth.findViewById<TextView>(id).currentTextColor == dark)
            assertEquals(signIn[code], auth.findViewById<TextView>(R.id.auth_sigin_btn).text.toString())
        }
        // the next start: App attaches the saved language before anything loads
        val next = App()
        // attachBaseContext is protected, so it is called by reflection on a new App with the test
        // app's base context. mapOf keeps insertion order, so the loop ended on ca and ca is
        // expected.
        ReflectionHelpers.callInstanceMethod<Any>(next, "attachBaseContext", ClassParameter.from(Context::class.java, app.baseContext))
        assertEquals("ca", next.resources.configuration.locales[0].language)
    }

    @Test
    fun requestedStudioShowsItsLogoThroughGlide() {
        val noRequest = Robolectric.buildActivity(AuthActivity::class.java).setup().get().findViewById<ImageView>(R.id.auth_business_logo)
        prefs.edit().putInt("requested_business_id", 102).commit()
        val logo = Robolectric.buildActivity(AuthActivity::class.java).setup().get().findViewById<ImageView>(R.id.auth_business_logo)
        waitUntil { logo.visibility == View.VISIBLE }
        // Glide tags its request on the target view under this id. The request's string form must
        // name the logo URL the backend gives for studio 102.
        val request = logo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        assertTrue(request.toString(), request.toString().contains("model=https://app.studio-backend.example/logos/lotus-yoga.png"))
        assertEquals(View.GONE, noRequest.visibility)
        // Without a requested studio the logo stays gone and Glide never targeted the view.
        assertNull(noRequest.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }

    @Test
    fun termsLinkOpensThePrivacyPolicy() {
        val signUp = loginScreen(R.id.auth_signup_btn)
        signUp.findViewById<View>(R.id.login_view_terms_and_conditions).performClick()
        val view = nextStarted()
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The terms link leaves the app through ACTION_VIEW, with the privacy_policy string parsed
        // as a URI as its data.
        assertEquals(Uri.parse(signUp.getString(R.string.privacy_policy)), view.data)
    }
}
