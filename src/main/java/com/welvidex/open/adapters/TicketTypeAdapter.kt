/*
 * Shows each ticket type as a card with its name, validity dates, classes left, price, a
 * membership or enrolment label and what it unlocks. setItems stores the list together with the
 * month shift, currency and optional class, then redraws every row. setShift changes only the
 * month shift, which recalculates the dates. Tapping a card animates it and hands the ticket id,
 * the month shift ordinal and the stored class to the delegate.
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
import com.welvidex.open.extensions.cleanUp
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.orZero
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.extensions.toTwoDigitsFormat
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.TicketTypeOpen
import com.welvidex.open.utils.Constants
import com.welvidex.open.view.TicketTypeView

class TicketTypeAdapter(private val context: Context, private val delegate: TicketTypeDelegate) :
    RecyclerView.Adapter<TicketTypeAdapter.ViewHolder>() {
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_name)
        val dates: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_dates)
        val classesLeft: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_classes_left)
        val validFor: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_valid_for)
        val price: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_price)
        val membershipLabel: View = itemView.findViewById<View>(R.id.ticket_type_item_membership_label)
        val membershipLabelText: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_membership_label_text)
        val actionButtonLabel: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_button)
        val unlocksInfo: TextView = itemView.findViewById<TextView>(R.id.ticket_type_item_unlocks)
        lateinit var cardView : CardView

        /**
         * onCreateViewHolder passes a CardView, so this constructor is the one chosen and cardView
         * gets set; without it, the click listener in onBindViewHolder would hit an uninitialised
         * lateinit.
         */
        constructor(v: CardView) : this(v as View) {
            cardView = v
        }
    }

    private var tickets: List<TicketTypeOpen> = emptyList()
    /**
     * Passed back to the delegate unchanged on a tap; it stays null when setItems is called
     * without a class.
     */
    private var yclass: ClassOpen? = null
    private var monthShift: TicketTypeView.MonthShift = TicketTypeView.MonthShift.CURRENT
    /**
     * Prefix of the price text; it stays "USD" until setItems supplies another.
     */
    private var currency: String = "USD"

    fun setItems(
        items: List<TicketTypeOpen>,
        monthShift: TicketTypeView.MonthShift,
        currency: String,
        yclass: ClassOpen? = null
    ) {
        this.tickets = items
        this.monthShift = monthShift
        this.currency = currency
        this.yclass = yclass
        // Every row is redrawn because the dates and prices of all rows depend on the month shift
        // and the currency.
        notifyDataSetChanged()
    }

    override fun getItemCount() = tickets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ticket_type_item, parent, false) as CardView
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: TicketTypeOpen = tickets[position]
        // The first date is the start; the second may be null, which is shown as an open end "∞".
        val datesPair = item.calculateDates(monthShift.ordinal)
        // A duration of -3 stands for an unlimited duration
        val dates: String =
            if (item.getStartsOnUse() != null && item.getStartsOnUse() != false) context.getString(R.string.starts_on_use_expl, "${if (item.getDuration() == Constants.NEVER_EXPIRES) "∞" else "${item.getDuration()}"} ${if (item.getUnits() == "d") context.getString(R.string.days) else context.getString(R.string.months)}")
            else "${datesPair.first.toDatabaseDate().toDisplayFormat()} - ${datesPair.second?.toDatabaseDate()?.toDisplayFormat() ?: "∞"}"
        holder.name.text = item.getName()
        holder.dates.text = dates
        // The note goes above the validity line, separated by a blank line, and only when it is
        // not empty.
        holder.validFor.text =
            if (item.getNote()?.isNotEmpty() == true) "${item.getNote()}\n\n${validFor(item)}"
            else validFor(item)
        holder.classesLeft.text = classesLeftText(item)
        holder.actionButtonLabel.text =
            if (item.isMembership() == true) context.getString(R.string.subscribe)
            else context.getString(R.string.buy_ticket)
        // A null price is shown as zero in two-digit format after the currency code.
        holder.price.text = "$currency ${item.getPrice().orZero().toTwoDigitsFormat()}"
        // The label is hidden unless membership or enrolment is true; null counts as false for
        // both.
        holder.membershipLabel.setGone(
            (item.isMembership() == true || item.isEnrolment() == true) == false
        )
        holder.membershipLabelText.text =
            if (item.isMembership() == true) context.getString(R.string.membership)
            else context.getString(R.string.enrolment_fee)
        // Hidden only when enrolment is exactly false and nothing is covered, so a null enrolment
        // with no covered tickets still shows "all ticket types".
        if (item.isEnrolment() == false && item.getCoveredTickets().orEmpty().isEmpty()) {
            holder.unlocksInfo.setGone(true)
        } else {
            holder.unlocksInfo.setGone(false)
            val unlocks = context.getString(R.string.unlocks) + ": " + (
                    if (item.getCoveredTickets().orEmpty().isEmpty())
                        context.getString(R.string.all_ticket_types)
                    else
                        item.getCoveredTickets().orEmpty().joinToString(", ") { it.name }
                    )
            holder.unlocksInfo.text = unlocks
        }
        // Replaces any listener left on a recycled card. The item is captured at bind time, while
        // monthShift is read when the tap happens; a null id sends nothing.
        holder.cardView.setOnClickListener {
            it.jumpUp()
            item.getId()?.let {
                delegate.onTicketTypeSelected(it, monthShift.ordinal, yclass)
            }
        }
    }

    /**
     * Class types are passed through cleanUp, and a null or empty result falls back to "all
     * classes".
     */
    private fun validFor(item: TicketTypeOpen): CharSequence {
        return "${context.getString(R.string.valid_for)}: ${
            item.getClassTypes()?.cleanUp().takeIf { !it.isNullOrEmpty() }
                ?: context.getString(R.string.all_classes)
        }"
    }

    private fun classesLeftText(item: TicketTypeOpen): CharSequence {
        // -5 classes left stands for an unlimited amount
        return if (item.getClassesLeft() == Constants.UNLIMITED_TICKET) "${context.getString(R.string.total_classes_amount)} ∞" else "${context.getString(R.string.total_classes_amount)} ${item.getClassesLeft()}"
    }

    /**
     * Keeps the items and redraws them so each card's dates follow the new shift.
     */
    fun setShift(monthShift: TicketTypeView.MonthShift) {
        this.monthShift = monthShift
        notifyDataSetChanged()
    }
}
