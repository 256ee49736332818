/*
 * Extension helpers on Context and Activity: date-range strings in the database format, the user
 * session and currency read from default shared preferences, an email intent, dp-to-pixel
 * conversion and a soft-keyboard check. Each single-date helper starts from a fresh Calendar for
 * the current moment and passes its Date through toDatabaseFormat. getStartAndEndOfPeriod builds
 * on those helpers. getUserCurrency and userType build on getUserSession, which reads preferences
 * through getRxPreferences. isKeyboardOpen combines getRootView with convertDpToPx.
 */
package com.welvidex.open.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.repository.network.Login.User
import java.util.Calendar
import java.util.Date


/**
 * Moves to the first day of the current year, then steps back one year, giving January 1 of the
 * previous year.
 */
fun Context.periodStartYear(): String {
    return Calendar.getInstance().let {
        it.set(Calendar.DAY_OF_YEAR, it.getActualMinimum(Calendar.DAY_OF_YEAR))
        it.add(Calendar.YEAR, -1)
        it.time.toDatabaseFormat()
    }
}

fun Context.today() = Calendar.getInstance().time.toDatabaseFormat()
fun Context.tomorrow(): String {
    return Calendar.getInstance().let {
        it.add(Calendar.DAY_OF_MONTH, 1)
        it.time.toDatabaseFormat()
    }
}
fun Context.periodStartCurrentMonth(): String {
    return Calendar.getInstance().let {
        it.set(Calendar.DAY_OF_MONTH, it.getActualMinimum(Calendar.DAY_OF_MONTH))
        it.time.toDatabaseFormat()
    }
}

fun Context.periodEndCurrentMonth(): String {
    return Calendar.getInstance().let {
        it.set(Calendar.DAY_OF_MONTH, it.getActualMaximum(Calendar.DAY_OF_MONTH))
        it.time.toDatabaseFormat()
    }
}

fun Context.periodStartLastMonth(): String {
    return Calendar.getInstance().let {
        it.add(Calendar.MONTH, -1)
        it.set(Calendar.DAY_OF_MONTH, it.getActualMinimum(Calendar.DAY_OF_MONTH))
        it.time.toDatabaseFormat()
    }
}


/**
 * Setting DAY_OF_WEEK stays within the Calendar's current week as bounded by the default locale's
 * first day of week, so the Sunday returned can fall before or after today.
 */
fun Context.periodStartThisWeek(): String {
    return Calendar.getInstance().let {
        it.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        it.time.toDatabaseFormat()
    }
}



/**
 * Returns the start and end dates, in database format, of the named period.
 * An unknown period gives a pair of empty strings.
 */
fun Context.getStartAndEndOfPeriod(period: String): Pair<String, String> {
    // The Today, Current week, Past-weeks and Past 12 months cases read this calendar after the
    // adjustment call. Every end except Today's, and the starts of the month cases, come from
    // helpers that each take a fresh Calendar.
    val calendar = Calendar.getInstance()
    BaseActivity.adjustDayIfSundayIsFirstInWeek(calendar)
    var periodStart: String = ""
    var periodEnd: String = ""
    when (period) {
        "Today" -> {
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = calendar.time.toDatabaseFormat()
        }
        "Current week" -> {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = today()
        }
        "Past 2 weeks" -> {
            // Going back 14 days makes the range cover 15 calendar days including today, and the
            // 28 and 56 day cases work the same way.
            calendar.add(Calendar.DAY_OF_YEAR, -14)
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = today()
        }
        "Past 4 weeks" -> {
            calendar.add(Calendar.DAY_OF_YEAR, -28)
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = today()
        }
        "Past 8 weeks" -> {
            calendar.add(Calendar.DAY_OF_YEAR, -56)
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = today()
        }
        "Current month" -> {
            // Unlike This month, this range ends today rather than on the month's last day.
            periodStart = periodStartCurrentMonth()
            periodEnd = today()
        }
        "Past 12 months" -> {
            // Eleven months back plus the current month gives twelve months: from any day in June,
            // the start is the first of the previous July.
            calendar.add(Calendar.MONTH, -11)
            calendar.set(Calendar.DATE, 1)
            periodStart = calendar.time.toDatabaseFormat()
            periodEnd = today()
        }
        "This month" -> {
            periodStart = periodStartCurrentMonth()
            periodEnd = periodEndCurrentMonth()
        }
        "Last month" -> {
            periodStart = periodStartLastMonth()
            // Calendar.add clamps the day, so from March 31 it lands on the last day of February
            // before the day is set to that month's maximum.
            periodEnd = Calendar.getInstance().let {
                it.add(Calendar.MONTH, -1)
                it.set(Calendar.DAY_OF_MONTH, it.getActualMaximum(Calendar.DAY_OF_MONTH))
                it.time.toDatabaseFormat()
            }
        }

    }
    return Pair(periodStart, periodEnd)
}



fun Context.sendEmail(list: Array<String>, subject: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.putExtra(Intent.EXTRA_EMAIL, list)
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    // A mailto data URI with ACTION_SENDTO limits the choice to apps that handle email.
    intent.data = Uri.parse("mailto:")
    startActivity(intent)
}

fun Context.getRxPreferences(): RxSharedPreferences {
    // A new wrapper is built on every call over the same default preferences file, so all callers
    // see the same stored values.
    return RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
}

fun Context.getUserCurrency(): Pair<String, String> {
    // The stored value is split at its first hyphen into code and symbol: EUR-€ gives (EUR, €),
    // and € alone gives an empty code with €.
    val currency = getUserSession()?.currency
            ?.let {
                when {
                    it.contains("-") -> return@let Pair(it.substringBefore("-"), it.substringAfter("-"))
                    else -> return@let Pair("", it)
                }

            }
            ?: return Pair("USD", "$")
    return currency
}


fun Context.showNoSubscriptionError() {
    getString(R.string.warning_no_pro_subscription).makeToast(this, Toast.LENGTH_LONG, Gravity.CENTER)

}

/**
 * Treats the input as dp and scales it up by density. At density 2, an input of 10 gives 20.
 */
fun Context.dpToPx(dp: Int): Int {
    // toInt truncates: at density 1.5, 3 dp is 4.5 px and comes back as 4.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

}

fun Context.getUserSession(): User? {
    val gson = Gson()
    // A session counts only while the API_USER_TOKEN preference is non-empty; otherwise the stored
    // user JSON is not read.
    return if (getRxPreferences().getString("API_USER_TOKEN", "")!!.get()!!.isNotEmpty()) {
        try {
            gson.fromJson(getRxPreferences().getString("current_api_user").get(), User::class.java)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
}

fun Context.userType(): String {
    // Empty when there is no session or when the user has no type.
    return getUserSession()?.type ?: ""
}



fun Activity.getRootView(): View {
    return findViewById<View>(android.R.id.content)!!
}

fun Context.convertDpToPx(dp: Float): Float {
    // Unlike dpToPx, this keeps the fractional part of the result.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics)
}

fun Activity.isKeyboardOpen(): Boolean {
    val r = Rect()

    // The 50 dp threshold scales with density, so at density 3 it is 150 px.
    val visibleThreshold = Math.round(convertDpToPx( 50F))

    getRootView().getWindowVisibleDisplayFrame(r)

    // The visible frame shrinks when the soft keyboard covers the window: a 2000 px root with a
    // 1200 px visible frame gives 800, which is above 150, so the keyboard counts as open.
    val heightDiff = getRootView().height - r.height()
    return heightDiff > visibleThreshold
}

fun Activity.isKeyboardClosed(): Boolean {
    return !isKeyboardOpen()
}
