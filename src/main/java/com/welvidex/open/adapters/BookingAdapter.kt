/*
 * Shows a list of Booking records as card rows in a RecyclerView and reports a tapped booking to
 * the BookingCell delegate given at construction. Callers push data through setItems, which swaps
 * the whole list and redraws every row. onCreateViewHolder inflates one card per row.
 * onBindViewHolder fills each card's name, its date-and-start-time line, the teacher name and a
 * circular teacher photo, then wires the tap.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.R
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.repository.network.business.Booking
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.GlideApp
import java.util.Date

class BookingAdapter(private val context: Context, private val delegate: BookingCell) : RecyclerView.Adapter<BookingAdapter.ViewHolder>() {

    /**
     * Only the CardView constructor sets cardView. A holder built with the plain View constructor
     * would throw on first access to the field, so onCreateViewHolder always uses the CardView
     * one.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: CardView

        constructor(v: CardView) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }

    private var classes: List<Booking> = listOf()
    private var teachers: List<TeacherOpen> = listOf()

    /**
     * Replaces the list reference without diffing, so every visible row is rebound.
     */
    fun setItems(items: List<Booking>) {
        classes = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.booking_item, parent, false)

        // The cast requires the root of the booking_item layout to be a CardView; otherwise it
        // throws ClassCastException.
        return ViewHolder(v as CardView)
    }

    override fun onBindViewHolder(holder: BookingAdapter.ViewHolder, position: Int) {
        val cardView = holder.cardView

        val name = cardView.findViewById<TextView>(R.id.booking_item_name)
        val teacher = cardView.findViewById<TextView>(R.id.booking_item_teacher)
        val time = cardView.findViewById<TextView>(R.id.booking_item_time)
        val photo = cardView.findViewById<ImageView>(R.id.booking_item_photo)
        val photoContainer = cardView.findViewById<View>(R.id.booking_item_photo_container)

        val item = classes[position]

        // A booking without a date is shown as if it fell on the current date.
        val datePair = getClassDateStringPair(item.date?.toDatabaseDate() ?: Date())

        // When the pair's first part is "today", the localized today label is prefixed, giving
        // "<today> | <second>". The time line below then reads "<today> | <second> | <start>".
        val todayString =
            if (datePair.first == "today") context.getString(R.string.today) + " | " + datePair.second
            else datePair.second

        val timeStartText = "$todayString | ${item.start}"

        name.text = item.name
        time.text = timeStartText
        teacher.text = item.teacherName.orEmpty()

        // An empty photo string yields null from the let block, just as a missing photo does, so
        // orElse receives null in both cases and shows the default user icon. error() covers a URL
        // that fails to load.
        item.teacherPhoto?.let {
            if (it.isNotEmpty()) {
                GlideApp.with(context).load(it).centerCrop().apply(RequestOptions.circleCropTransform()).error(R.drawable.ic_user).into(photo)
            } else null
        }.orElse {
            GlideApp.with(context).load(R.drawable.ic_user).centerCrop().apply(RequestOptions.circleCropTransform()).into(photo)
        }

        // The listener captures this row's item at bind time, and the jump animation starts before
        // the delegate is told.
        cardView.setOnClickListener {
            cardView.jumpUp()
            delegate.bookingPreview(item)
        }
    }
}
