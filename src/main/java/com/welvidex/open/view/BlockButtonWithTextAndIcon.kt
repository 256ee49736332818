/*
 * A button built from an icon, a text label and a loading spinner on a card background. The icon,
 * text and card colour can come from XML attributes read once during construction, and later from
 * setText, setIcon and setColor. setLoading swaps the content for the spinner, and rotateIcon
 * turns the icon by half a turn on each call.
 */
package com.welvidex.open.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.wang.avi.AVLoadingIndicatorView

class BlockButtonWithTextAndIcon @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {
    /**
     * Reads attributes only when the view comes from XML; with null attrs nothing is read and the
     * layout's defaults stay.
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Attributes are read by their index in the styleable: the icon, the text and the
            // background colour.
            val typedArray: TypedArray = context.obtainStyledAttributes(it, R.styleable.ButtonWithTextAndIcon)

            try {
                // runCatching means a missing or unloadable icon keeps the layout's icon and does
                // not stop the label and tint from being read.
                runCatching { typedArray.getDrawable(R.styleable.ButtonWithTextAndIcon_bwtiIcon) }.getOrNull()?.let{ drawable -> buttonIcon.setImageDrawable(drawable)}
                typedArray.getString(R.styleable.ButtonWithTextAndIcon_bwtiLabel)?.let{ text -> buttonBody.text = text}
                // When the tint attribute is not set, the card falls back to colorPrimaryDark.
                val backgroundColor = typedArray.getColor(R.styleable.ButtonWithTextAndIcon_bwtiTint, ContextCompat.getColor(context, R.color.colorPrimaryDark))
                buttonBackground.setCardBackgroundColor(ColorStateList.valueOf(backgroundColor))
            } catch (e: Exception) {

            } finally {
                // recycle sits in finally so the TypedArray is returned even when reading throws.
                typedArray.recycle()
            }
        }
    }

    // The layout must be inflated before the child views are looked up
    init {
        inflate(context, R.layout.block_button_with_icon_and_text, this)
    }

    private var buttonIcon: ImageView = findViewById(R.id.button_with_icon_and_test_icon)
    private val buttonBody: TextView = findViewById(R.id.button_with_icon_and_test_text)
    private val buttonBackground: CardView = findViewById(R.id.button_background)
    private val loader: AVLoadingIndicatorView = findViewById(R.id.button_with_icon_and_test_loader)

    /**
     * This init comes after the view properties so that initialize can use them; placed earlier,
     * those properties would still be null.
     */
    init {
        initialize(context, attrs)
    }

    fun close() {
        setGone(true)
    }

    fun setText(text: String) {
        // An empty string hides the label instead of leaving it blank; any other text shows the
        // label again.
        if (text == "") {
            buttonBody.gone()
        } else {
            buttonBody.visible()
            buttonBody.text = text
        }
    }

    fun setIcon(iconId: Int?) {
        // A null id clears the drawable and hides the icon; a valid id sets the drawable and shows
        // it.
        buttonIcon.setImageDrawable(iconId?.let { ContextCompat.getDrawable(context, it) })
        buttonIcon.setGone(iconId == null)
    }

    fun setColor(colorTheme: Int) {
        // Themes 0 and 1 only recolour the content to colorPrimaryDark and keep the current
        // background. Themes 2 and 3 replace the card background with a drawable and make the
        // content white. Any other value changes nothing.
        when (colorTheme) {
            0 -> {
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                loader.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            }
            1 -> {
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                loader.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            }
            2 -> {
                buttonBackground.background = ContextCompat.getDrawable(context, R.drawable.round_nice_orange_fill_background)
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite))
                loader.setIndicatorColor(ContextCompat.getColor(context, R.color.colorWhite))
            }
            3-> {
                buttonBackground.background = ContextCompat.getDrawable(context, R.drawable.round_nice_blue_dark_fill_background)
                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite))
                loader.setIndicatorColor(ContextCompat.getColor(context, R.color.colorWhite))
            }
        }
    }

    /**
     * true hides the icon and text and shows the spinner; false does the reverse, so the icon and
     * text reappear even if setText or setIcon had hidden them.
     */
    fun setLoading(loading: Boolean) {
        buttonIcon.setGone(loading)
        buttonBody.setGone(loading)
        loader.setGone(!loading)
    }

    fun rotateIcon() {
        // Subtracts 180 degrees from the current rotation, so each call flips the icon: 0 goes to
        // -180, then to -360, which faces the same way as at the start.
        buttonIcon.setRotation(buttonIcon.rotation - 180)
    }
}
