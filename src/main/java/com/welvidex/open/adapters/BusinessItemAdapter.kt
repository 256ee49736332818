/*
 * Shows businesses as material card rows, each with a name, an address, a logo and a cover image,
 * and turns a tap into a call to the selectBusiness lambda with that business's id. The list
 * starts with the constructor's items, and setItems can later replace it wholesale.
 * onBindViewHolder fills the text views and then hands image loading to setupLogo and setupPhoto.
 * Each of those chooses between a Glide network load and a local fallback drawable.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.welvidex.open.R
import com.welvidex.open.extensions.getBackgroundPlaceholder
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.utils.GlideApp

class BusinessItemAdapter(
    private val context: Context,
    items: List<Business>,
    private val selectBusiness: (businessId: Int) -> Unit
) : RecyclerView.Adapter<BusinessItemAdapter.ViewHolder>() {

    /**
     * Only the MaterialCardView constructor sets cardView. The View constructor leaves the field
     * unset, and reading it would then throw.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: MaterialCardView

        constructor(v: MaterialCardView) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }

    private var businesses: List<Business> = items

    /**
     * Swaps the list reference and rebinds every row, with no diffing.
     */
    fun setItems(list: List<Business>) {
        businesses = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = businesses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessItemAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.business_item, parent, false)

        // The cast requires the root of the business_item layout to be a MaterialCardView.
        return BusinessItemAdapter.ViewHolder(v as MaterialCardView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cardView = holder.cardView

        val nameText = cardView.findViewById<TextView>(R.id.business_item_name)
        val addressText = cardView.findViewById<TextView>(R.id.business_item_address)
        val logoImageView = cardView.findViewById<ImageView>(R.id.business_item_logo)
        val coverImageView = cardView.findViewById<ImageView>(R.id.business_item_image)

        val business = businesses[position]

        nameText.text = business.name
        addressText.text = business.address

        setupLogo(business.logo, logoImageView)
        setupPhoto(business, coverImageView)

        cardView.setOnClickListener {
            // The id passes through orMinusOne before it reaches the callback, so the lambda
            // always receives a plain Int.
            selectBusiness(business.id.orMinusOne())
        }
    }

    /**
     * A null or empty logo shows the bundled open_logo directly. A non-empty one is loaded by
     * Glide with that same drawable as its error image, so a failed load looks the same as having
     * no logo.
     */
    private fun setupLogo(logo: String?, logoImageView: ImageView) {
        if (logo != null && logo.isNotEmpty()) {
            GlideApp.with(context).load(logo).error(R.drawable.open_logo).into(logoImageView)
        } else {
            logoImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.open_logo))
        }
    }

    /**
     * A non-empty photo URL is center-cropped into the cover, with back_placeholder shown on
     * error. Otherwise the placeholder comes from the business's getBackgroundPlaceholder
     * extension.
     */
    private fun setupPhoto(business: Business, coverImageView: ImageView) {
        if (business.photo != null && business.photo?.isNotEmpty() == true) {
            GlideApp.with(context).load(business.photo).centerCrop().error(R.drawable.back_placeholder).into(coverImageView)
        } else {
            coverImageView.setImageDrawable(business.getBackgroundPlaceholder(context))
        }
    }
}
