/*
 * Lists filter entries, each a caption with a drawable resource, and underlines the caption of the
 * last tapped row. A tap reports the bound position to onSelected, records it in selectedPos and
 * rebinds every row, so the underline moves to the new choice on the next bind.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R

class FilterItemAdapter(
    private val context: Context,
    private val items: List<Pair<String, Int>>,
    private val onSelected: (pos: Int) -> Unit
) : RecyclerView.Adapter<FilterItemAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.filter_item_name)
        val image: ImageView = itemView.findViewById(R.id.filter_item_image)
        val card: View = itemView.findViewById(R.id.filter_item_card)
    }

    /**
     * Starts at -1, which matches no adapter position, so no row is underlined until the first
     * tap; for example, tapping row 2 after row 0 leaves row 2 underlined and row 0 plain.
     */
    var selectedPos = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.card.setOnClickListener {
            onSelected.invoke(position)
            selectedPos = position
            notifyDataSetChanged()
        }
        val item = items[position]
        holder.title.text = item.first
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, item.second))
        when (selectedPos) {
            // paintFlags is assigned outright in both branches, so a recycled holder never keeps
            // the underline from the row it showed before.
            position -> holder.title.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            else -> holder.title.paintFlags = 0
        }
    }

    override fun getItemCount(): Int = items.size
}
