/*
 * Shows a fixed list of open tickets as cards in a RecyclerView, one card per position.
 * onCreateViewHolder inflates each card and builds its holder through the CardView constructor, so
 * the holder gets both its text views and the card. onBindViewHolder fills the texts from the
 * ticket at that position and sets a click listener that calls cancelMembership only for confirmed
 * memberships.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.utils.Constants

class TicketAdapter(
    private val context: Context,
    private val tickets: List<TicketOpen>,
    private val cancelMembership: (ticketTemplateId: Int) -> Unit
) :
    RecyclerView.Adapter<TicketAdapter.ViewHolder>() {

    class ViewHolder : RecyclerView.ViewHolder {
        val name: TextView
        val dates: TextView
        val classesLeft: TextView
        val purchasedDate: TextView
        val membershipLabel: TextView
        /**
         * Set only by the CardView constructor, which onCreateViewHolder always uses;
         * onBindViewHolder reads it, so holders must be built that way.
         */
        lateinit var cardView: CardView
        constructor(itemView: View) : super(itemView) {
            name = itemView.findViewById(R.id.ticket_item_name)
            dates = itemView.findViewById(R.id.ticket_item_dates)
            classesLeft = itemView.findViewById(R.id.ticket_item_classes_left)
            purchasedDate = itemView.findViewById(R.id.ticket_item_purchased_date)
            membershipLabel = itemView.findViewById(R.id.ticket_item_membership_label_text)
        }
        /**
         * Runs the View constructor first so the text views are looked up, then keeps the card.
         */
        constructor(v: CardView) : this(v as View) {
            cardView = v
        }
    }

    // a classesLeft value of -5 stands for an unlimited amount
    private fun classesLeftText(item: TicketOpen): CharSequence {
        // e.g. a classesLeft of 8 gives the label followed by " 8", while the unlimited marker
        // gives the label followed by " ∞".
        return if (item.classesLeft != Constants.UNLIMITED_TICKET) {
            context.getString(R.string.total_classes_amount) + " " + item.classesLeft
        } else {
            context.getString(R.string.total_classes_amount) + " " + "∞"
        }
    }



    // inflates the card view from xml
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ticket_item, parent, false)

        // The cast requires the layout's root to be a CardView, otherwise it throws
        // ClassCastException.
        return ViewHolder(view as CardView)
    }

    // binds the ticket's data to the TextViews of the card view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val ticket = tickets[position]

        // A missing start shows "?", and a null or empty end shows "∞" instead of a date.
        val datesText = ((ticket.start?.toDatabaseDate()?.toDisplayFormat() ?: "?") + " - "
                + (if (ticket.end.isNullOrEmpty()) "∞" else ticket.end?.toDatabaseDate()?.toDisplayFormat()) )

        holder.name.text = ticket.name
        holder.dates.text = datesText
        // Hidden unless isMembership is exactly true, so null counts as not a membership.
        holder.membershipLabel.setGone(ticket.isMembership != true)
        // Any status other than "confirmed", null included, shows the cancelled text.
        holder.membershipLabel.text = if (ticket.subscriptionStatus == "confirmed")
            context.getString(R.string.membership) else context.getString(R.string.cancelled)
        holder.purchasedDate.text =
            context.getString(R.string.purchased) + ": " + (ticket.purchaseDate?.toDatabaseDate()?.toDisplayFormat() ?: "?")
        holder.classesLeft.text = classesLeftText(ticket)

        // The listener captures this ticket, and each rebind replaces it.
        holder.cardView.setOnClickListener {
            // only cancel membership if it is a confirmed membership
            if (ticket.isMembership == true && ticket.subscriptionStatus == "confirmed") {
                holder.cardView.jumpUp()
                cancelMembership(ticket.id.orMinusOne())
            }

        }

    }

    override fun getItemCount(): Int {
        return tickets.size
    }


}
