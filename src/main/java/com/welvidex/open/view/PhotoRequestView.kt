/*
 * Displays an overlay inviting the user to add a photo for a named studio. show() fills the text,
 * wires taps to the caller's callbacks and raises the view above its siblings, while close() hides
 * it.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.welvidex.open.R
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible

class PhotoRequestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleLabel by lazy { findViewById<TextView>(R.id.photo_request_view_text) }
    private val button by lazy { findViewById<View>(R.id.photo_request_to_profile_btn) }

    init {
        inflate(context, R.layout.photo_request_view, this)
    }

    fun close() {
        setGone(true)
    }

    /**
     * Tapping the button runs closeView before toProfile; tapping anywhere else on the overlay
     * runs only closeView. Each call replaces the previous listeners.
     */
    fun show(studioName: String, closeView: () -> Unit, toProfile: () -> Unit) {
        titleLabel.text = context.getString(R.string.photo_request_text, studioName)
        button.setOnClickListener {
            closeView()
            toProfile()
        }
        setOnClickListener {
            closeView()
        }
        visible()
        bringToFront()
    }
}
