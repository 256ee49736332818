/*
 * Shows the details of one ad on top of its siblings. show stores the ad, business and ticket and
 * class lists, fills the title, description, date range, photo and link, and then makes the view
 * visible. A tap anywhere on the view calls the caller's closeView callback. close resets the
 * ticket and class state and hides the view.
 */
package com.welvidex.open.view

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.business.Ad
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.resources.TicketTypeOpen
import com.welvidex.open.utils.GlideApp

class AdPreview @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attrs, defStyle) {

    /**
     * Inflation must run before the property initializers below, because they look up children of
     * the inflated layout, and Kotlin runs init blocks and initializers in source order.
     */
    init {
        inflate(context, R.layout.ad_preview, this)
    }

    private val photoView = findViewById<ImageView>(R.id.ad_preview_photo)
    private val titleLabel = findViewById<TextView>(R.id.ad_preview_title)
    private val dateLabel = findViewById<TextView>(R.id.ad_preview_date)
    private val dateEndLabel = findViewById<TextView>(R.id.ad_preview_date_end)
    private val linkLabel = findViewById<TextView>(R.id.ad_preview_link)
    private val descriptionLabel = findViewById<TextView>(R.id.ad_preview_description)
    private val bookBtn = findViewById<Button>(R.id.ad_book_now_btn)
    private val ttSelector = findViewById<ListOfStringsView>(R.id.ad_tt_selector)
    private val infoPopup = findViewById<PopupViewWithTwoSections>(R.id.ad_popup)

    private var classTypes: List<ClassTypeOpen>? = null
    private var ticketTypes: List<TicketTypeOpen>? = null
    private var ad: Ad? = null
    private var business: Business? = null
    private var adTicketTypes: List<TicketTypeOpen> = emptyList()
    private var selectedTicketType: TicketTypeOpen? = null

    fun show(ad: Ad, closeView: () -> Unit, classTypes: List<ClassTypeOpen>, ticketTypes: List<TicketTypeOpen>, business: Business) {
        this.classTypes = classTypes
        this.ticketTypes = ticketTypes
        this.ad = ad
        this.business = business
        titleLabel.text = ad.title
        descriptionLabel.text = ad.description
        dateLabel.text = ad.date?.toDatabaseDate()?.toDisplayFormat()
        // With a null endDate this text would read " - null", which is why the next line hides the
        // label in that case.
        dateEndLabel.text = " - "+(ad.endDate)?.toDatabaseDate()?.toDisplayFormat()
        dateEndLabel.setGone(ad.endDate == null)
        (ad.photo)?.let { if (it.isNotEmpty()) GlideApp.with(context).load(it).error(R.drawable.back_placeholder).into(photoView) else null } ?: GlideApp.with(context).load(R.drawable.back_placeholder).into(photoView)
        // The listener is on the whole view, so a tap on any child without its own click handling
        // closes the preview.
        setOnClickListener {
            closeView()
        }
        // The link shows only when it has at least five characters: "a.io" (4) hides the label,
        // and "ab.io" (5) shows it.
        linkLabel.setGone(!(ad.link != null && (ad.link?.length ?: 0) >= 5))
        linkLabel.text = ad.link
        linkLabel.paintFlags = linkLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        linkLabel.setOnClickListener { view ->
            view.jumpUp()
            var adLink = ad.link
            if (adLink != null && !adLink.contains("http")) {
                adLink = "http://$adLink"
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(adLink)
            context.startActivity(intent)
        }
        configureBookBtn()

        // bringToFront moves this view to the end of its parent's child order, so it draws above
        // its siblings.
        this.visible()
        this.bringToFront()
    }

    private fun configureBookBtn() {
        bookBtn.gone()
    }

    /**
     * ad and business stay set here; only the ticket and class state is reset before the view is
     * hidden.
     */
    fun close() {
        selectedTicketType = null
        adTicketTypes = emptyList()
        ticketTypes = emptyList()
        classTypes = emptyList()
        setGone(true)
    }
}
