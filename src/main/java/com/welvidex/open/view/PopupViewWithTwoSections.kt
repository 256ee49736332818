/*
 * Shows a card popup that setData fills with a header, body, optional icon, a main button and
 * optional secondary and don't-show actions, then makes visible. close() empties the texts and
 * icon, drops both buttons' listeners and hides the card. When asked, setupLanguages also shows a
 * language picker whose taps store a locale and recreate the host Activity.
 */
package com.welvidex.open.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.utils.LocaleHelper
import java.util.Locale

class PopupViewWithTwoSections @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : FrameLayout(context, attrs, defStyle) {

    /**
     * The layout must be inflated before the property initializers below run their findViewById
     * lookups. Kotlin runs init blocks and initializers in declaration order, so moving the fields
     * above this block would leave the non-null fields without views.
     */
    init {
        inflate(context, R.layout.view_popup_with_two_sections, this)
    }

    private val headerMainText: TextView = findViewById(R.id.popup_header_1)
    private val bodyMainText: TextView = findViewById(R.id.popup_body_1)
    private var iconMain: ImageView = findViewById(R.id.popup_icon_1)
    private var buttonConfirm: OpenButton = findViewById(R.id.button_ok)
    private var buttonNeverAgain: OpenButton = findViewById(R.id.button_dont_show_again)
    private var closeButton = findViewById<View>(R.id.info_popup_close_button)
    private var mainView = findViewById<CardView>(R.id.info_popup_view)
    private var dontShowBtn = findViewById<View>(R.id.popup_dont_show)

    /**
     * Only the views named in each branch are touched, so a second call keeps earlier state: a
     * secondary label or background colour stays as last set.
     */
    fun setData(mainHeaderText: String, showLanguages: Boolean? = false, mainMessage: String, icon: Int?, mainButtonAction: () -> Unit, actionSecondary: (() -> Unit)? = null, mainButtonText: String, secondaryButtonText: String? = null, bColor: Int? = null, actionDontShow: (() -> Unit)? = null) {
        // Visibility depends only on actionSecondary, so a secondaryButtonText passed without an
        // action labels a button that stays hidden.
        if (actionSecondary == null) buttonNeverAgain.gone() else buttonNeverAgain.visible()

        // The close button only hides the popup through close(); it runs none of the passed
        // actions.
        closeButton.setOnClickListener {
            close()
        }

        headerMainText.text = mainHeaderText
        bodyMainText.text = mainMessage
        // The don't-show view shows only for a call with an actionDontShow.
        dontShowBtn.setGone(actionDontShow == null)
        actionDontShow?.let {
            // Tapping don't-show hides the popup first, then runs the callback.
            dontShowBtn.setOnClickListener {
                close()
                actionDontShow?.let { it() }
            }
        }

        // The label is upper-cased with the device's default locale, so "ok" is shown as "OK".
        buttonConfirm.setText(mainButtonText.uppercase(Locale.getDefault()))
        // This button does not hide the popup itself, so mainButtonAction has to call close() if
        // the popup should disappear.
        buttonConfirm.setOnClickListener {
            mainButtonAction()
        }

        // icon is a drawable resource id; null hides the icon view rather than clearing the image.
        if(icon != null) {
            iconMain.setImageDrawable(ContextCompat.getDrawable(context, icon))
            iconMain.visible()
        } else iconMain.gone()

        if(actionSecondary != null) {
            buttonNeverAgain.setOnClickListener {
                actionSecondary()
            }
        }

        if(secondaryButtonText != null) {
            buttonNeverAgain.setText(secondaryButtonText.uppercase(Locale.getDefault()))
        }

        // bColor is a colour resource id resolved through ContextCompat; null leaves the card's
        // current colour.
        bColor?.let { mainView.setCardBackgroundColor(ContextCompat.getColor(context, it)) }

        // showLanguages is a nullable Boolean, so both null and false skip the picker. Nothing in
        // this class hides the container again, so once shown it stays visible on later calls.
        if(showLanguages == true) {
            setupLanguages()
        }


        // The view is made visible only after every field is populated.
        visible()
    }

    /**
     * Looks up the picker views on each call, gives each language its own listener and highlights
     * the option that matches the default locale. Every listener casts context to Activity in
     * order to recreate it, so this view must sit in an Activity context; any other context throws
     * ClassCastException on tap.
     */
    private fun setupLanguages(){
        val languageContainer = findViewById<LinearLayout>(R.id.info_popup_languages_container)
        val engOption = findViewById<TextView>(R.id.popup_lang_eng)
        val ruOption = findViewById<TextView>(R.id.popup_lang_ru)
        val espOption = findViewById<TextView>(R.id.popup_lang_esp)
        val catOption = findViewById<TextView>(R.id.popup_lang_cat)

        languageContainer.visible()

        // Locale.toString gives forms such as "en_US" or "ca_ES", and the substring checks below
        // test that text.
        val language = Locale.getDefault().toString()

        espOption.setOnClickListener {
            espOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            ruOption.background = null
            engOption.background = null
            catOption.background = null
            // The chosen language is stored through LocaleHelper, then the Activity is recreated
            // so the screen is built again.
            LocaleHelper.setLocale(context, "es")
            (context as Activity).recreate()
        }
        ruOption.setOnClickListener {
            ruOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            espOption.background = null
            engOption.background = null
            catOption.background = null
            LocaleHelper.setLocale(context, "ru")
            (context as Activity).recreate()
        }
        engOption.setOnClickListener {
            engOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            espOption.background = null
            ruOption.background = null
            catOption.background = null
            LocaleHelper.setLocale(context, "eng")
            (context as Activity).recreate()
        }
        catOption.setOnClickListener {
            catOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            ruOption.background = null
            espOption.background = null
            engOption.background = null
            LocaleHelper.setLocale(context, "ca")
            (context as Activity).recreate()
        }

        // Highlight the option matching the current locale
        if(language.contains("ru")){
            // Each match returns at once, so the later checks never override this highlight.
            ruOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            espOption.background = null
            engOption.background = null
            catOption.background = null
            return
        }
        // The checks run in the order ru, es, ca, and matching is case-sensitive. For example,
        // "ca_ES" does not contain lowercase "es", so it reaches the ca check and Catalan is
        // selected.
        if(language.contains("es")){
            espOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            ruOption.background = null
            engOption.background = null
            catOption.background = null
            return
        }
        if(language.contains("ca")){
            catOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
            ruOption.background = null
            engOption.background = null
            espOption.background = null
            return
        }
        // This is the fallback: a locale that contains none of ru, es or ca, such as "en_US",
        // highlights English.
        engOption.background = ContextCompat.getDrawable(context, R.drawable.round_white_stroke_background)
        espOption.background = null
        ruOption.background = null
        catOption.background = null
    }

    /**
     * The close and don't-show views keep their listeners. The card colour, the button labels and
     * the language picker also stay as they are until the next setData.
     */
    fun close() {
        headerMainText.text = ""
        bodyMainText.text = ""
        iconMain.setImageDrawable(null)
        buttonConfirm.setOnClickListener(null)
        buttonNeverAgain.setOnClickListener(null)

        gone()
    }
}
