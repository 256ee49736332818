/*
 * BaseActivity is a shared parent for the app's activities. It wires Dagger injection, the saved
 * theme, a locale-wrapped base context and a crash handler that relaunches MainActivity. User
 * sessions are kept as Gson JSON in RxSharedPreferences and count only while the API token entry
 * is non-empty, so the save, read and delete methods all go through those same keys. It also shows
 * popups and toasts for errors, compares the stored latest version code with the build, opens the
 * store listing, and judges tablets by screen diagonal.
 */
package com.welvidex.open.activity

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.welvidex.open.BuildConfig
import com.welvidex.open.R
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.makeToast
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.translatedError
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserResponse
import com.welvidex.open.utils.LocaleHelper
import com.welvidex.open.utils.ThemeHelper
import com.welvidex.open.view.PopupViewWithTwoSections
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.sqrt
import retrofit2.HttpException

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because ThemeHelper reads the injected rxPreferences. The theme is
        // set before super.onCreate so it is in place before any views are inflated.
        AndroidInjection.inject(this)
        ThemeHelper.onActivityCreateSetTheme(this, rxPreferences)
        context = this
        super.onCreate(savedInstanceState)
        // Calendar.MONTH counts from zero, hence the +1, so 5 March gives the pair (5, 3).
        dayMonthToday = Calendar.getInstance().run {
            Pair(
                get(Calendar.DAY_OF_MONTH),
                get(Calendar.MONTH) + 1
            )
        }
        // Stores the crash message and schedules a relaunch of MainActivity before exiting. The
        // handler outlives this activity, so it holds the application context only.
        val appContext = applicationContext
        Thread.setDefaultUncaughtExceptionHandler { _, throwable ->
            // A null exception message is stored as an empty string. It is written at once, and
            // the relaunch 1000 ms later is left to the alarm service, as the process ends below.
            PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .putString("CRASH_HAPPENED", throwable.message ?: "").commit()
            val intent = Intent(appContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            (appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000, PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            System.exit(0)
        }
    }

    private var context: Context? = null

    lateinit var primaryBaseContext: Context

    @Inject
    lateinit var rxPreferences: RxSharedPreferences
    /**
     * Created on first access. After dispose(), RxJava disposes any disposable later added to the
     * same container at once.
     */
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    fun goToMainActivity(activity: Activity) {
        // The shared container is disposed before navigating, so subscriptions added to it
        // afterwards in this activity do not run.
        compositeDisposable.dispose()
        val intent = Intent(activity, MainActivity::class.java)
        startActivity(intent)
    }

    var dayMonthToday: Pair<Int, Int>? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clearing and disposing here ends every subscription still held by the container when the
        // activity is destroyed.
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
    }

    /**
     * The unwrapped base context is kept in primaryBaseContext before the locale wrapper is
     * applied.
     */
    override fun attachBaseContext(base: Context) {
        primaryBaseContext = base
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    fun hideKeyboard(activity: Activity) {
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only acts when an input method is currently taking text. HIDE_IMPLICIT_ONLY toggles the
        // keyboard only if it was shown implicitly.
        if (inputManager.isAcceptingText) {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
        }
    }

    fun saveUserSession(userData: UserResponse?) {
        // A null response leaves the stored session unchanged. Only the nested user object is
        // serialized, and the token is stored elsewhere under API_USER_TOKEN. The debug log reads
        // the value back from preferences.
        userData?.let { user ->
            val userString = Gson().toJson(user.user)
            rxPreferences.getString("current_api_user").set(userString)
            Log.d("RXP", rxPreferences.getString("current_api_user").get())
        }
    }
    fun setupSnackFont(snackbar: Snackbar) {
        // The ids are the Material Snackbar's own message and action views, set to the regular and
        // bold Oswald fonts.
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        val font = ResourcesCompat.getFont(this,R.font.oswald_regular)
        textView.typeface = font
        val actionTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_action)
        val actionFont = ResourcesCompat.getFont(this,R.font.oswald_bold)
        actionTextView.typeface = actionFont
    }

    /**
     * The sub-user's id wins, then the master user's, then -1. With an empty token both sessions
     * are null, so the result is -1.
     */
    fun getCurrentUserId(): Int? = getSubUserSession()?.id ?: getUserSession()?.id ?: -1

    fun getMasterUserId(): Int = getUserSession()?.id.orMinusOne()

    fun getUserSession(): User? {
        val gson = Gson()
        val token = rxPreferences.getString("API_USER_TOKEN", "").get()
        // An empty token means logged out, even if user JSON is still stored. Malformed JSON is
        // caught and also gives null.
        return if (token.isNotEmpty()) {
            try {
                val userJson = rxPreferences.getString("current_api_user").get()
                gson.fromJson(userJson, User::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    fun userIsLoggedIn(): Boolean {
        return getUserSession() != null
    }

    fun handleLoginError(message: String, infoPopup: PopupViewWithTwoSections) {
        // The whole message text is matched, in the form Retrofit's HttpException gives, so "HTTP
        // 401 Unauthorized" maps to the wrong-credentials string and any other text maps to the
        // generic one.
        val errorMessage = when (message) {
            "HTTP 401 Unauthorized" -> getString(R.string.login_wrong_creds)
            "HTTP 404 Not Found" -> getString(R.string.login_user_doesnt_exist)
            "HTTP 422 Unprocessable Entity" -> getString(R.string.login_user_exists)
            else -> getString(R.string.something_wrong)
        }
        // The chosen text is shown as a long toast near the top of the screen.
        errorMessage.makeToast(this, Toast.LENGTH_LONG, Gravity.TOP)

    }

    fun getSubUserSession(): User? {
        val gson = Gson()
        val token = rxPreferences.getString("API_USER_TOKEN", "").get()
        return if (token.isNotEmpty()) {
            try {
                // Reads the sub-user under its own key, but is gated by the same token as
                // getUserSession.
                val userJson = rxPreferences.getString("api_sub_user").get()
                gson.fromJson(userJson, User::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    fun deleteUserSession() {
        // Each key is overwritten with an empty string rather than removed. The empty token alone
        // makes both session getters return null afterwards.
        rxPreferences.getString("current_api_user").set("")
        rxPreferences.getString("last_email_used").set("")
        rxPreferences.getString("last_pass_used").set("")
        rxPreferences.getString("api_sub_user").set("")
        rxPreferences.getString("API_USER_TOKEN").set("")
    }

    fun generateQRdata(studentId: Int): String {
        // The QR payload is the plain decimal id, so 42 gives "42".
        return studentId.toString()
    }

    fun updateIsAvailable(): Boolean {
        val latestAppVersion = getLatestAppVersion()
        // A stored value of 0, the default, never signals an update. With 57 stored and a build
        // version code of 56, the result is true.
        if (latestAppVersion > 0 && latestAppVersion > currentAppVersion) return true
        return false
    }

    fun getLatestAppVersion(): Int = rxPreferences.getInteger("latest_app_version", 0).get()

    private val currentAppVersion: Int
        get() = BuildConfig.VERSION_CODE

    fun updateOpenApp() {
        try {
            // The market: scheme opens the store app. If no activity handles it, the web listing
            // for the same package name is opened instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    fun showNetworkError(t: Throwable?, popup: PopupViewWithTwoSections) {
        // Branch order matters. The listed message strings are checked before the HttpException
        // code, so a 422 whose message is "HTTP 422 Unprocessable Entity" gets the translated
        // message rather than the please-login text. A 312 code gives the name-exists string, and
        // a null throwable falls to the generic error.
        val translatedError = when {
            t?.message != null && t.message == "HTTP 422 Unprocessable Entity" -> t.message.translatedError(
                this
            )
            t?.message == "no_user_with_this_email" -> t.message.translatedError(this)
            t?.message == "user_already_member" -> t.message.translatedError(this)
            t?.message == "student_already_exist" -> t.message.translatedError(this)
            t?.message == "payment_error" -> t.message.translatedError(this)
            t is HttpException -> when (t.code()) {
                312 -> getString(R.string.network_error_name_exists)
                422 -> getString(R.string.please_login)
                else -> getString(R.string.network_error_generic)
            }
            t?.message == "login" -> getString(R.string.please_login)
            else -> getString(R.string.network_error_generic)
        }


        // The popup's button only hides it. bringToFront keeps it above sibling views in its
        // parent.
        popup.setData(
            mainHeaderText = getString(R.string.network_error),
            mainMessage = translatedError,
            icon = R.drawable.ic_error_black_24dp,
            mainButtonAction = {
                popup.gone()
            },
            mainButtonText = getString(R.string.got_it)

        )
        popup.bringToFront()
    }

    /**
     * The preference is read on every call, and an APP_THEME value of 1 means dark mode.
     */
    val isDarkModeEnabled: () -> Boolean = {
        rxPreferences.getInteger("APP_THEME", 0).get() == 1
    }

    /**
     * The result comes back to onRequestPermissionsResult with request code
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE (129).
     */
    val requestWritePermission = View.OnClickListener {
        ActivityCompat.requestPermissions(
            this@BaseActivity,
            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
        )
    }

    fun showMessage(
        header: String?,
        message: String,
        popup: PopupViewWithTwoSections,
        showIcon: Boolean? = true
    ) {
        // A null header becomes an empty title, and the logo shows only when showIcon is exactly
        // true, so both false and null hide it.
        popup.setData(
            mainHeaderText = header ?: "",
            mainMessage = message,
            icon = if (showIcon == true) R.drawable.open_logo else null,
            mainButtonAction = {
                popup.gone()

            },
            mainButtonText = getString(R.string.got_it))
        popup.bringToFront()
    }

    fun showMessage(
        title: String? = null,
        message: String,
        popup: PopupViewWithTwoSections,
        mainButtonText: String? = null,
        mainButtonAction: (() -> Unit)? = null,
        icon: Int? = null
    ) {
        // The button always hides the popup before running the caller's action. Unset values fall
        // back to the error icon and the OK text.
        popup.setData(
            mainHeaderText = title ?: "",
            mainMessage = message,
            icon = icon ?: R.drawable.ic_error_black_24dp,
            mainButtonAction = {
                popup.gone()
                mainButtonAction?.invoke()

            },
            mainButtonText = mainButtonText ?: getString(R.string.ok))
        popup.bringToFront()
    }

    fun isTablet(): Boolean {
        val wm =
            getWindowManager()
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        // The single generalized densityDpi value divides both axes, rather than separate per-axis
        // densities.
        val widthDpi = metrics.densityDpi
        val heightDpi = metrics.densityDpi
        // Each side is divided as a decimal, so 1200 px at 320 dpi gives 3.75 inches.
        val widthInches = widthPixels.toDouble() / widthDpi
        val heightInches = heightPixels.toDouble() / heightDpi
        val diagonalInches = sqrt(
            widthInches.pow(2.0)
                    + heightInches.pow(2.0)
        )
        // A screen counts as a tablet when its diagonal reaches 7 inches.
        return diagonalInches >= 7
    }

    companion object {
        const val API_USER_TOKEN = "API_USER_TOKEN"
        const val STUDENT_ID = "student_id"
        const val BUSINESS_ID = "business_id"
        const val BUSINESS_NAME = "business_name"
        const val BUSINESS_TERMS = "business_terms"
        const val BUSINESS_REQ_FIELDS = "business_req_fields"
        const val STUDENT_ACCEPTED_TERMS = "student_accepted_terms"
        const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 129

        /**
         * The calendar is moved back one week only when its week starts on Sunday and the real
         * current day, not the calendar's own date, is a Sunday. Otherwise it is left unchanged.
         */
        fun adjustDayIfSundayIsFirstInWeek(cal: Calendar) {
            if (cal.firstDayOfWeek == Calendar.SUNDAY &&
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
            )
                cal.add(Calendar.WEEK_OF_YEAR, -1)
        }
    }
}
