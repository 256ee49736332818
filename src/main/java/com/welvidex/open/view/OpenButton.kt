/*
 * Wraps an inflated card layout, holding a text label and a loading indicator, into a button whose
 * look follows one of four states. The constructor inflates the layout, binds the three child
 * views, and reads the text and colour scheme from XML attributes. The scheme is kept in
 * colorScheme so later state changes can restore the matching colours. Callers drive the button
 * through setState, which records the state and dispatches to setActive, setInactive or
 * showLoading; each of these toggles the label and loader and recolours the card.
 */
package com.welvidex.open.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.wang.avi.AVLoadingIndicatorView

class OpenButton : FrameLayout {
    private val greenBackground = ContextCompat.getDrawable(context, R.drawable.round_primary_dark_stroke_background)
    private val accentBackground = ContextCompat.getDrawable(context, R.drawable.round_accent_stroke_background)
    private val whiteBackground = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)

    private val greenColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val greyColor = ContextCompat.getColor(context, R.color.gray)
    private val accentColor = ContextCompat.getColor(context, R.color.colorAccent)
    private val colorWhite = ContextCompat.getColor(context, R.color.colorWhite)
    private val openMainDark = ContextCompat.getColor(context, R.color.colorPrimaryDark)

    /**
     * Only updated through setState; assigning it directly changes no colours or visibility.
     */
    var state = LoadingButtonState.NEUTRAL

    /**
     * Holds "default", "warning" or "white"; setActive reads it to pick card and text colours, so
     * the constructor must set it before the first state change.
     */
    private var colorScheme = "default"


    enum class LoadingButtonState {
        ACTIVE, NEUTRAL, INACTIVE, LOADING
    }


    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {

        // Inflating with this view as root must come before the findViewById calls below, which
        // look up the children the layout adds.
        inflate(context, R.layout.open_button, this)

        buttonBody = findViewById(R.id.open_button_body)
        buttonContainer = findViewById(R.id.open_button_container)
        buttonLoader = findViewById(R.id.open_button_loader)

        if (attrs != null) {
            val ta = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.OpenButton, 0, 0
            )

            // Index 1 holds the button text, index 0 the color style
            val text = ta.getString(R.styleable.OpenButton_openButtonText)
            // A missing scheme falls back to "blue", which, like any value other than "warning" or
            // "white", leaves colorScheme at "default" and the layout's own colours in place until
            // setActive recolours the card.
            val style = ta.getString(R.styleable.OpenButton_openButtonScheme) ?: "blue"

            buttonBody.text = text

            if (style == "warning") {
                colorScheme = "warning"
                buttonContainer.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.niceOrange
                        )
                    )
                )
            } else if (style == "white") {
                colorScheme = "white"
                buttonContainer.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        )
                    )
                )
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            }

            // Returns the TypedArray for reuse, so every attribute must be read before this call.
            ta.recycle()
        }
    }

    lateinit var buttonBody: TextView
    lateinit var buttonContainer: CardView
    lateinit var buttonLoader: AVLoadingIndicatorView

    /**
     * Stored as a lambda property so it can be handed out as a callback. NEUTRAL falls to the else
     * branch and looks the same as ACTIVE, though state still records NEUTRAL.
     */
    val setState: (LoadingButtonState) -> Unit = {
        state = it
        when (it) {
            LoadingButtonState.ACTIVE -> setActive()
            LoadingButtonState.INACTIVE -> setInactive()
            LoadingButtonState.LOADING -> showLoading()
            else -> setActive()
        }
    }

    private fun setInactive() {
        // Only the card colour changes, as in setActive, so the button can turn active again.
        buttonContainer.setCardBackgroundColor(ColorStateList.valueOf(greyColor))
        buttonBody.setTextColor(colorWhite)
        buttonBody.visible()
        buttonLoader.gone()
    }

    private fun setActive() {
        buttonLoader.gone()
        buttonBody.visible()
        // Also makes the whole button visible, so an earlier close() is undone by a later ACTIVE
        // or NEUTRAL state.
        visible()

        if (colorScheme == "white") {
            buttonContainer.setCardBackgroundColor(
                ColorStateList.valueOf(
                    colorWhite
                )
            )
            buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        } else if (colorScheme == "warning") {
            buttonContainer.setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.niceOrange
                    )
                )
            )
            buttonBody.setTextColor(colorWhite)
        } else {
            buttonContainer.setCardBackgroundColor(ColorStateList.valueOf(openMainDark))
            buttonBody.setTextColor(colorWhite)
        }
    }

    /**
     * Tints the loader with the label's current text colour, so it matches whatever setActive or
     * setInactive last set: white for default, warning and inactive, dark primary for the white
     * scheme.
     */
    private val showLoading: () -> Unit = {
        buttonLoader.setIndicatorColor(buttonBody.currentTextColor)

        buttonBody.gone()
        buttonLoader.visible()
    }

    fun close() {
        // Passes true to the setGone extension; setActive later calls visible() on this same view.
        setGone(true)
    }

    fun setText(text: String) {
        buttonBody.text = text
    }
}
