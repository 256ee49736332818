/*
 * Shows a list of Business records, each with a name, an address, a logo and a cover photo loaded
 * through Glide. Callers hand over a full list through setItems, which replaces the current one
 * and redraws all rows. A tap on a row's card passes the business id, run through orMinusOne, to
 * showListing.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.welvidex.open.R
import com.welvidex.open.extensions.getBackgroundPlaceholder
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.setGone
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.utils.GlideApp

class ListingAdapter(
    private val context: Context,
    private val showListing: (id: Int) -> Unit
) : RecyclerView.Adapter<ListingAdapter.ViewHolder>() {

    private var items: List<Business> = listOf()

    val placeholder: Drawable? = context.getDrawable(R.drawable.back_placeholder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.business_item, parent, false)
        )

    /**
     * Keeps the given list reference and refreshes every row, since no per-item diff is computed.
     */
    fun setItems(newItems: List<Business>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.listingName.text = item.name.orEmpty()
        holder.listingAddress.text = item.address
        // A null address makes this expression false, so only an empty, non-null address passes
        // true to setGone.
        holder.listingAddress.setGone(item.address?.isEmpty() ?: false)

        // The app logo is shown both while loading and when loading fails, and Glide caches both
        // the source and the transformed image on disk.
        GlideApp.with(context)
            .load(item.logo)
            .downsample(DownsampleStrategy.DEFAULT)
            .placeholder(R.drawable.open_logo)
            .error(R.drawable.open_logo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.logo)

        // The photo is decoded no larger than the target view and centre-cropped, and the item
        // supplies its own drawable for the loading and failure states through
        // getBackgroundPlaceholder.
        GlideApp.with(context)
            .load(item.photo)
            .downsample(DownsampleStrategy.AT_MOST)
            .placeholder(item.getBackgroundPlaceholder(context))
            .error(item.getBackgroundPlaceholder(context))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.photo)

        // The listener captures item from this bind, so a recycled holder reports the id of the
        // row it is currently showing.
        holder.card.setOnClickListener {
            showListing.invoke(item.id.orMinusOne())
        }
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val listingName: TextView = itemView.findViewById(R.id.business_item_name)
        val listingAddress: TextView = itemView.findViewById(R.id.business_item_address)
        val logo: ImageView = itemView.findViewById(R.id.business_item_logo)
        val photo: ImageView = itemView.findViewById(R.id.business_item_image)
        val card: View = itemView.findViewById(R.id.business_item_card)
    }
}
