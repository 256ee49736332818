/*
 * Wraps an inflated text view as a simple outlined button whose label and colour scheme callers
 * set after construction; close() calls setGone(true) on the whole view.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welvidex.open.R
import com.welvidex.open.extensions.setGone

class ButtonWithText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val buttonBody: TextView

    init {
        View.inflate(context, R.layout.button_with_text, this)

        buttonBody = findViewById(R.id.button_body)
    }

    fun close() {
        setGone(true)
    }

    fun setText(text: String) {
        buttonBody.text = text
    }

    //Colors
    fun setColor(colorTheme: Int) {
        // Theme 0 gives white text on a white-stroke background and theme 1 gives dark primary
        // text on a blue-stroke background; any other value changes nothing.
        when (colorTheme) {
            0 -> {
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

                buttonBody.background =
                    ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            }
            1 -> {
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))

                buttonBody.background =
                    ContextCompat.getDrawable(context, R.drawable.round_blue_stroke_background)
            }
        }
    }

}
