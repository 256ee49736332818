// Stand-in for Anko (org.jetbrains.anko), which the Maven registry here does not serve: only the
// two view properties the app sets.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

/**
 * The text colour; setting it calls setTextColor.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/**
 * The background colour; setting it calls setBackgroundColor. Reads 0 when the background is not
 * a plain colour.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)
