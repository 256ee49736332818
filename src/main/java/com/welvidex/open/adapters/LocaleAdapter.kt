/*
 * Renders business locales as cards and highlights the one whose id equals selectedLocale with a
 * blue background and white text, while the others get a snow background and blue text. The
 * selection is fixed at construction, and a tap only reports the tapped locale's id, through
 * orMinusOne, to showLocale. Moving the highlight therefore needs a new adapter built with the new
 * id.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.network.business.BusinessLocale

class LocaleAdapter(
    private val context: Context,
    private val locales: List<BusinessLocale>,
    private val showLocale: (id: Int) -> Unit,
    private val selectedLocale: Int
) : RecyclerView.Adapter<LocaleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.locale_item, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = locales[position]
        holder.title.text = item.title

        // Both branches set the background and the text colour, so recycled cards never carry over
        // the highlight of another locale.
        if (selectedLocale == item.id) {
            holder.container.setCardBackgroundColor(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.open_blue))
            )
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        } else {
            holder.container.setCardBackgroundColor(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.open_snow))
            )
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.open_blue))
        }

        holder.card.setOnClickListener { showLocale.invoke(item.id.orMinusOne()) }
    }

    override fun getItemCount(): Int = locales.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The click target is the whole inflated row, while container is the CardView inside it
         * whose colour changes with the selection.
         */
        val card: View = itemView
        val title: TextView = itemView.findViewById(R.id.locale_item_title)
        val container: CardView = itemView.findViewById(R.id.locale_item_card)
    }
}
