/*
 * Applies the app theme to an activity and restarts an activity so a new theme takes effect. The
 * choice is an integer stored under "APP_THEME".
 */
package com.welvidex.open.utils

import android.app.Activity
import android.content.Intent
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.welvidex.open.R

object ThemeHelper {

    private const val OPEN_LIGHT_MODE = 0
    private const val OPEN_DARK_MODE = 1

    /**
     * Finishes the activity and starts a new instance of the same class, which applies the current
     * theme when it is created; the two animations fade between them.
     */
    fun changeToTheme(activity: Activity) {
        activity.finish()
        activity.startActivity(Intent(activity, activity.javaClass))
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun onActivityCreateSetTheme(activity: Activity, rxPreferences: RxSharedPreferences) {
        // A missing value defaults to light. Any stored value other than 0 or 1 falls back to
        // dark. Call this before the layout is inflated, since setTheme affects only views created
        // afterwards.
        when (rxPreferences.getInteger("APP_THEME", OPEN_LIGHT_MODE).get()) {
            OPEN_LIGHT_MODE -> activity.setTheme(R.style.Theme_OPEN_LIGHT)
            OPEN_DARK_MODE -> activity.setTheme(R.style.Theme_OPEN_DARK)
            else -> {
                activity.setTheme(R.style.Theme_OPEN_DARK)
            }
        }
    }
}
