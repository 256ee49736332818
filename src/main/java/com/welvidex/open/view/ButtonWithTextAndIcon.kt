/*
 * Builds a card-backed button with an icon, a label and a loading indicator, configured first from
 * XML attributes and later by setters. setLoading swaps the icon and label for the loader and back
 * again. setColor applies one of several fixed colour schemes. setText and setIcon hide their
 * views when given an empty string or null.
 */
package com.welvidex.open.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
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

class ButtonWithTextAndIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var buttonIcon: ImageView
    private val buttonBody: TextView
    private val buttonBackground: CardView
    private val loader: AVLoadingIndicatorView

    init {
        View.inflate(context, R.layout.button_with_icon_and_text, this)

        buttonIcon = findViewById(R.id.button_with_icon_and_test_icon)
        buttonBody = findViewById(R.id.button_with_icon_and_test_text)
        buttonBackground = findViewById(R.id.button_background)
        loader = findViewById(R.id.button_with_icon_and_test_loader)

        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // Views built in code pass null attrs, so they keep the layout's defaults and get no tint
        // from here.
        attrs?.let {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.ButtonWithTextAndIcon)
            try {
                // Attributes are read by their index in the styleable
                runCatching { array.getDrawable(R.styleable.ButtonWithTextAndIcon_bwtiIcon) }.getOrNull()?.let {
                    buttonIcon.setImageDrawable(it)
                }

                array.getString(R.styleable.ButtonWithTextAndIcon_bwtiLabel)?.let {
                    buttonBody.text = it
                }

                // Without a bwtiTint attribute the card is tinted colorPrimaryDark, so every
                // instance declared with attributes gets a card colour.
                val defaultColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
                val color = array.getColor(R.styleable.ButtonWithTextAndIcon_bwtiTint, defaultColor)

                buttonBackground.setCardBackgroundColor(ColorStateList.valueOf(color))

            } catch (e: Exception) {
            } finally {
                array.recycle()
            }
        }
    }

    fun close() {
        setGone(true)
    }

    fun setText(text: String) {
        // An empty string hides the label instead of leaving blank space, and any non-empty text
        // makes it visible again.
        if (text.isEmpty()) buttonBody.gone() else {
            buttonBody.visible()
            buttonBody.text = text
        }
    }

    fun setIcon(iconId: Int?) {
        // A null id clears the drawable and calls setGone(true) on the icon; a non-null id loads
        // the drawable and calls setGone(false).
        val drawable =
            if (iconId != null) ContextCompat.getDrawable(context, iconId) else null
        buttonIcon.setImageDrawable(drawable)
        buttonIcon.setGone(iconId == null)
    }

    //Colors
    fun setColor(colorTheme: Int) {
        // Themes 0 and 1 both tint the text, icon and loader colorPrimaryDark and leave the
        // background as it is. Themes 2 and 3 replace the card's background drawable with an
        // orange or dark blue fill and use white. Theme 31 uses a white fill with global_black_65,
        // and any other value does nothing.
        when (colorTheme) {
            0 -> {
                buttonBody.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )
                buttonIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )

                loader.setIndicatorColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )
            }

            1 -> {
                buttonBody.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )

                buttonIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )

                loader.setIndicatorColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimaryDark
                    )
                )
            }

            2 -> {
                buttonBackground.background =
                    ContextCompat.getDrawable(context, R.drawable.round_nice_orange_fill_background)

                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite))

                loader.setIndicatorColor(ContextCompat.getColor(context,
                    R.color.colorWhite))
            }

            3 -> {
                buttonBackground.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.round_nice_blue_dark_fill_background
                    )

                buttonBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

                buttonIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite))

                loader.setIndicatorColor(ContextCompat.getColor(context,
                    R.color.colorWhite))
            }

            31 -> {
                buttonBackground.background = ContextCompat.getDrawable(context,R.drawable.rounded_white_fill_background)

                buttonBody.setTextColor(ContextCompat.getColor(context,
                    R.color.global_black_65))

                buttonIcon.setColorFilter(ContextCompat.getColor(context,
                    R.color.global_black_65))

                loader.setIndicatorColor(ContextCompat.getColor(context,
                    R.color.global_black_65))
            }
        }
    }

    fun setLoading(loading: Boolean) {
        // Passing true hides the icon and label and shows the loader, and passing false reverses
        // all three.
        buttonIcon.setGone(loading)
        buttonBody.setGone(loading)
        loader.setGone(!loading)
    }

    fun rotateIcon() {
        // Each call subtracts 180 degrees, so two calls bring the icon back to its starting
        // orientation while the stored rotation value keeps decreasing.
        buttonIcon.rotation -= 180
    }

}
