/*
 * Button that keeps a small set of looks and can swap its text for a loading indicator. Its
 * drawables and colours are resolved once, at construction. setState records a LoadingButtonState
 * and applies the matching look, and in the LOADING state the loader takes the current text
 * colour. setColor changes only the look, and show and close change the state field or the look
 * but not both together.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.visible
import com.welvidex.open.view.LoadingButton.LoadingButtonColor.*
import com.welvidex.open.view.LoadingButton.LoadingButtonState.*
import com.wang.avi.AVLoadingIndicatorView

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {


    /**
     * Property initialisers and init blocks run in the order they are written, so these resolve
     * before the layout is inflated.
     */
    private val greenBackground =
        ContextCompat.getDrawable(context, R.drawable.round_primary_dark_stroke_background)
    private val accentBackground =
        ContextCompat.getDrawable(context, R.drawable.round_accent_stroke_background)
    private val greyBackground =
        ContextCompat.getDrawable(context, R.drawable.round_grey_stroke_background)
    private val whiteBackground =
        ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)

    private val green = ContextCompat.getColor(context, R.color.colorPrimary)
    private val grey = ContextCompat.getColor(context, R.color.gray)
    private val accent = ContextCompat.getColor(context, R.color.colorAccent)
    private val colorWhite = ContextCompat.getColor(context, R.color.colorWhite)

    /**
     * Changed by setState and reset by show; setColor and close leave it unchanged.
     */
    var state = LoadingButtonState.NEUTRAL

    enum class LoadingButtonColor(){
        WHITE,
        PRIMARY,
        ACCENT,
        GREY
    }

    enum class LoadingButtonState {
        ACTIVE,
        NEUTRAL,
        INACTIVE,
        LOADING,
    }

    // The layout must be inflated before the child views are looked up
    init {
        inflate(context, R.layout.loading_button, this)
    }

    private val container: LinearLayout = findViewById(R.id.loading_button_container)
    private val text: TextView = findViewById(R.id.loading_button_text)
    private val loader: AVLoadingIndicatorView = findViewById(R.id.loading_button_loader)

    /**
     * Sets state to NEUTRAL without restyling, so the button keeps whatever look it last had.
     */
    fun show(){
        state = LoadingButtonState.NEUTRAL
        this.visible()
    }

    private fun setActive(){
        container.background = whiteBackground
        text.setTextColor(colorWhite)
        text.visible()
        loader.gone()
    }

    private fun setInactive(){
        container.background = greyBackground
        text.setTextColor(grey)
        text.visible()
        loader.gone()
    }

    private fun setNeutral(){
        container.background = greenBackground
        text.setTextColor(green)
        text.visible()
        loader.gone()
    }

    fun setText(text: String){
        this.text.text = text
    }

    /**
     * Exposed as a lambda property, so callers invoke it as setColor(color). It leaves state and
     * the loader untouched.
     */
    val setColor = {color: LoadingButtonColor ->
        when(color){
            PRIMARY -> {
                text.setTextColor(green)
                container.background = greenBackground
            }
            GREY -> {
                text.setTextColor(grey)
                container.background = greyBackground
            }
            ACCENT -> {
                text.setTextColor(accent)
                container.background = accentBackground
            }
            WHITE -> {
                text.setTextColor(colorWhite)
                container.background = whiteBackground
            }
        }
    }

    /**
     * Stores the state first, then applies the look; ACTIVE gives white text on the white-stroke
     * background.
     */
    val setState = { state: LoadingButtonState ->
        this.state = state
        when(state){
            ACTIVE -> setActive()
            INACTIVE -> setInactive()
            NEUTRAL -> setNeutral()
            LOADING -> setLoading()
        }
    }

    /**
     * Copies the current text colour, so after setColor(ACCENT) the loader spins in the accent
     * colour.
     */
    private val setLoading = {
        loader.setIndicatorColor(text.currentTextColor)
        text.gone()
        loader.visible()
    }


    /**
     * Restores the neutral look and text before hiding, but leaves state unchanged.
     */
    fun close (){
        setNeutral()
        text.visible()
        loader.gone()
        this.gone()
    }
}
