package com.welvidex.open

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.StudioBackend

/** Each test runs against a fresh backend stand-in on this machine, with the app pointed at it. */
abstract class AppTest {

    lateinit var backend: StudioBackend
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun startBackend() {
        backend = StudioBackend.start(0)
        // Set in every test, because each test starts a new backend with its own address.
        System.setProperty("studio.backend.url", backend.baseUrl())
        // what the manifest's FirebaseInitProvider does on a device; Robolectric starts no providers
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Signs in as LoginViewModel does: the token and the user, as JSON, in the preferences. */
    fun signIn(email: String = "anna@example.com", password: String = "secret123") {
        val body = RequestBody.create(MediaType.get("application/json"), """{"email":"$email","password":"$password"}""")
        // The path is appended directly, so baseUrl must end with a slash.
        val call = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "auth/login.json").post(body).build())
        val login = JsonParser.parseString(call.execute().body()!!.string()).asJsonObject
        // commit() writes synchronously, so the app sees the session as soon as signIn returns.
        prefs.edit().putString("API_USER_TOKEN", login["auth_token"].asString)
            .putString("current_api_user", login["user"].toString()).commit()
    }

    /** Runs the main looper until the condition holds: the app's calls answer on background threads. */
    fun waitUntil(condition: () -> Boolean) {
        // Gives up after 10 seconds with an IllegalStateException saying "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling runs the work posted to the main thread before each check of the condition.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The pause gives the background threads time between checks.
            Thread.sleep(20)
        }
    }

    /**
     * Removes and returns the next started intent; with none it returns null, and the callers' !!
     * on its component then throws.
     */
    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity
}
