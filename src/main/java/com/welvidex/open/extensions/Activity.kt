/*
 * Defers findViewById until the first access, so read the result after setContentView.
 */
package com.welvidex.open.extensions

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

import kotlin.Lazy

fun <ViewT : View> Activity.bindView(@IdRes idRes: Int): Lazy<ViewT> {
    @Suppress("UNCHECKED_CAST")
    return lazyUnsynchronized { findViewById<View>(idRes) as ViewT }
}
