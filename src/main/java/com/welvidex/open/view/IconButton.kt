/*
 * A frame layout that holds a single ImageView. setIcon sets that image from a resource id, and
 * close hides the whole button with setGone(true).
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.welvidex.open.R
import com.welvidex.open.extensions.setGone

class IconButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val buttonBody: ImageView

    init {
        inflate(context, R.layout.icon_button, this)
        buttonBody = findViewById(R.id.icon_button_body)
    }

    fun close() {
        this.setGone(true)
    }

    /**
     * iconId must be a drawable resource id, because it is resolved through
     * ContextCompat.getDrawable with this view's context.
     */
    fun setIcon(iconId: Int) {
        buttonBody.setImageDrawable(ContextCompat.getDrawable(context, iconId))
    }
}
