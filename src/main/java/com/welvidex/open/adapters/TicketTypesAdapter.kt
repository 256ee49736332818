/*
 * Lists named entries with an icon and an optional checkbox, and the data type decides how each
 * pair is read. For CATEGORY and PAYMENT_TYPES, the first value is the icon drawable and the
 * second is the name. For other types, the first value is the name. Ticked rows are tracked in a
 * set seeded from the given positions, so recycled cards get their tick back. Every tick change is
 * forwarded to onTicketTypeChecked, and tapping a card toggles its checkbox when the box is shown.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.inVisible
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.visible
import com.welvidex.open.utils.StudioDataType

class TicketTypesAdapter(
    private val context: Context,
    private var ticketTypes: List<Pair<*, String>>,
    private val listOfCheckedItemsPositions: List<Int>? = null,
    private val onTicketTypeChecked: ((position: Int, isChecked: Boolean) -> Any)? = null,
    private val type: StudioDataType,
    private val membershipNames: List<String>? = null
) : RecyclerView.Adapter<TicketTypesAdapter.ViewHolder>() {

    // The rows ticked so far, starting from the given positions, so a rebound row keeps its tick.
    private val checkedPositions = listOfCheckedItemsPositions.orEmpty().toMutableSet()

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var cardView : CardView
        constructor(v: CardView) : this(v as View) {
            cardView = v
        }
    }

    override fun getItemCount() = ticketTypes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketTypesAdapter.ViewHolder {
        val v: CardView = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_tt, parent, false) as CardView
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card: CardView = holder.cardView
        val name: TextView = card.findViewById<TextView>(R.id.list_item_name)
        val extra: TextView = card.findViewById<TextView>(R.id.list_item_extra)
        val item = ticketTypes[position]
        // CATEGORY and PAYMENT_TYPES read the name from the second value; every other type casts
        // the first value to String.
        name.text = if (listOf(StudioDataType.CATEGORY, StudioDataType.PAYMENT_TYPES).contains(type)) item.second else item.first as String
        extra.gone()
        val icon: ImageView = card.findViewById<ImageView>(R.id.list_item_icon)
        val checkBox: CheckBox = card.findViewById<CheckBox>(R.id.ticket_type_checkbox)
        // The checkbox is shown only when a callback is given; invisible still keeps its space in
        // the layout.
        if (onTicketTypeChecked != null) checkBox.visible() else checkBox.inVisible()
        // Replaces the listener from the card's previous row and captures this row's position, so
        // updates to the set and the callback go to the right index.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) checkedPositions.add(position) else checkedPositions.remove(position)
            onTicketTypeChecked?.invoke(position, isChecked)
        }
        // Ticket and teacher types use fixed drawables, the two pair-based types use the drawable
        // from the pair, and any other type hides the icon.
        when (type) {
            StudioDataType.TICKETS -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ticket_active))
            }
            StudioDataType.TICKET_TYPES -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ticket_active))
            }
            StudioDataType.TEACHERS -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_person_white_24dp))
            }
            StudioDataType.CATEGORY -> {
                icon.setImageDrawable(item.first as Drawable)
            }
            StudioDataType.PAYMENT_TYPES -> {
                icon.setImageDrawable(item.first as Drawable)
            }
            else -> {
                icon.gone()
            }
        }
        // The pre-check runs after the listener is attached, so it also calls onTicketTypeChecked
        // with the restored state when it differs from the recycled card's.
        checkBox.isChecked = position in checkedPositions
        // Toggling through the checkbox runs its listener, so a card tap updates checkedPositions
        // and calls the callback just like a direct tick.
        if (checkBox.isVisible()) card.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }
    }

    interface Listener {
        fun onLongClick(position: Int)
        fun onClick(position: Int)
    }

    fun setListener(listener: Listener) {

    }
}
