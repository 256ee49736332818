/*
 * Tappable panel that shows a description text. show() sets the text, makes the view visible and
 * brings it in front of its siblings, and any tap on it calls the caller's closeView.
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

class DescriptionPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val descriptionLabel: TextView

    init {
        View.inflate(context, R.layout.description_preview, this)

        descriptionLabel = findViewById(R.id.description_preview_text)
    }

    fun close() {
        setGone(true)
    }

    fun show(
        text: String,
        closeView: () -> Unit
    ) {
        descriptionLabel.text = text

        // The view does not hide itself on a tap; closeView decides that, for example by calling
        // close().
        setOnClickListener { closeView.invoke() }

        visible()

        this.bringToFront()
    }

}
