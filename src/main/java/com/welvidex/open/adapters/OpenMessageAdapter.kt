/*
 * Shows chat messages with a send time and a body, laid out by sender. Messages for which
 * isFromCurrentUser(businessId) is true are start-aligned in normal weight, and the rest are
 * end-aligned in bold. The list passed to the constructor is the adapter's own storage, and
 * updateData clears and refills it in place before redrawing every row.
 */
package com.welvidex.open.adapters

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R
import com.welvidex.open.model.OpenMessage

class OpenMessageAdapter(
    private var messages: ArrayList<OpenMessage>,
    private var businessId: Int
) : RecyclerView.Adapter<OpenMessageAdapter.MessageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.tvSentAt.text = message.sentAt
        holder.tvBody.text = message.body

        // All four view properties are set in each branch because holders are reused across
        // messages from both senders.
        if (message.isFromCurrentUser(businessId)) {
            holder.tvBody.setTypeface(null, Typeface.NORMAL)
            holder.tvBody.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            holder.tvSentAt.gravity = Gravity.START
            holder.tvBody.gravity = Gravity.START
        } else {
            holder.tvBody.setTypeface(null, Typeface.BOLD)
            holder.tvBody.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            holder.tvSentAt.gravity = Gravity.END
            holder.tvBody.gravity = Gravity.END
        }
    }

    override fun getItemCount(): Int = messages.size

    fun updateData(newMessages: List<OpenMessage>) {
        // Since messages is the caller's list, the caller sees this replacement too.
        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSentAt: TextView = itemView.findViewById(R.id.tvSentAt)
        val tvBody: TextView = itemView.findViewById(R.id.tvBody)
    }
}
