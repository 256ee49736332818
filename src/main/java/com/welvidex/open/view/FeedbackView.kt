/*
 * A full-screen overlay that collects free-text feedback, an optional one-to-five star rating and
 * an anonymity checkbox for one class of a business, and passes them to a BookingViewDelegate.
 * Call show first: it stores the class id, the delegate and the business, binds every button,
 * fills both explanation labels with the business name and makes the view visible. send hides the
 * form and hands the inputs to the delegate. setSuccessState can then show a sent message. close
 * makes every form control visible again before hiding the view, but it does not reset the rating,
 * the star tints or the typed text, so these carry over into the next show.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.hideKeyboard
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.business.Business

class FeedbackView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val backButton: View
    private val sendButton: View
    private val explanationLabel: TextView
    private val anoExplanationLabel: TextView
    private val inputView: EditText

    private val cbContainer: View
    private val anoCb: CheckBox

    private val starsContainer: View
    /**
     * The rating stays null until a star is tapped, and it is sent as null if the user never picks
     * one.
     */
    var rating: Int? = null
    private val star1: ImageView
    private val star2: ImageView
    private val star3: ImageView
    private val star4: ImageView
    private val star5: ImageView

    /**
     * This stays 0 until show supplies the real class id.
     */
    var yclassId: Int = 0
    /**
     * send reads both of these lateinit properties. Its listener is bound only inside show, after
     * they have been assigned.
     */
    lateinit var business: Business
    lateinit var delegate: BookingViewDelegate

    init {
        inflate(context, R.layout.feedback_view, this)
        backButton = findViewById(R.id.feedback_view_back_btn)
        sendButton = findViewById(R.id.feedback_view_send_btn)
        explanationLabel = findViewById(R.id.feedback_view_explanation)
        anoExplanationLabel = findViewById(R.id.feedback_view_ano_expl)
        inputView = findViewById(R.id.feedback_view_input)

        cbContainer = findViewById(R.id.feedback_view_cb_container)
        anoCb = findViewById(R.id.feedback_view_cb)

        starsContainer = findViewById(R.id.feedback_view_stars)
        star1 = findViewById(R.id.feedback_view_star_1)
        star2 = findViewById(R.id.feedback_view_star_2)
        star3 = findViewById(R.id.feedback_view_star_3)
        star4 = findViewById(R.id.feedback_view_star_4)
        star5 = findViewById(R.id.feedback_view_star_5)
    }

    fun show(yclassId: Int, delegate: BookingViewDelegate, business: Business) {
        this.delegate = delegate
        this.business = business
        this.yclassId = yclassId

        // Each call to show replaces the previous listeners rather than adding more.
        backButton.setOnClickListener {
            this.close()
        }

        sendButton.setOnClickListener {
            this.send()
        }

        // Each star tints itself and every lower star with the accent colour and every higher star
        // gray, then stores its position. For example, tapping star 3 gives stars 1 to 3 accent,
        // stars 4 and 5 gray, and a rating of 3.
        star1.setOnClickListener {
            it.jumpUp()
            star1.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star2.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star3.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star4.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star5.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            rating = 1
        }

        star2.setOnClickListener {
            it.jumpUp()
            star1.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star2.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star3.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star4.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star5.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            rating = 2
        }

        star3.setOnClickListener {
            it.jumpUp()
            star1.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star2.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star3.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star4.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            star5.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            rating = 3
        }

        star4.setOnClickListener {
            it.jumpUp()
            star1.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star2.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star3.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star4.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star5.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            rating = 4
        }

        star5.setOnClickListener {
            it.jumpUp()
            star1.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star2.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star3.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star4.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            star5.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
            rating = 5
        }

        // send, setSuccessState and close do not restore this text, so it is set again on every
        // show.
        explanationLabel.text = context.getString(R.string.feedback_only_visible, business.name)
        anoExplanationLabel.text = context.getString(R.string.feedback_ano_expl, business.name)

        // The safe call leaves the size untouched when the view has no layout params yet.
        this.layoutParams?.width = LayoutParams.MATCH_PARENT
        this.layoutParams?.height = LayoutParams.MATCH_PARENT

        inputView.requestFocus()

        this.visible()
    }

    /**
     * This reverses every visibility change made in send, so a later show starts with the full
     * form.
     */
    fun close() {
        starsContainer.visible()
        explanationLabel.visible()
        sendButton.visible()
        inputView.visible()

        cbContainer.visible()
        anoExplanationLabel.visible()

        this.gone()
    }

    private fun send() {
        // The keyboard is dismissed first so that it does not stay over the collapsed form.
        this.hideKeyboard()
        starsContainer.gone()
        explanationLabel.gone()
        sendButton.gone()
        inputView.gone()

        cbContainer.gone()
        anoExplanationLabel.gone()

        // The input view is hidden at this point, but gone does not clear it, so its text can
        // still be read here.
        delegate.sendFeedback(inputView.text.toString(), rating, anoCb.isChecked, yclassId, business.clientId.orMinusOne())

    }

    /**
     * This shows the label again after send hid it, and replaces its business-name text with the
     * sent message.
     */
    fun setSuccessState() {
        explanationLabel.visible()
        explanationLabel.text = context.getString(R.string.feedback_sent)
    }
}
