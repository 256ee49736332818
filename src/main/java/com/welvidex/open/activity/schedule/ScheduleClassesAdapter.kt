/*
 * Binds one day's classes to cards showing name, time, teacher, remaining spots and an online
 * marker. Each card is coloured by the student's status: green when booked, orange when on the
 * waiting list, and transparent or white otherwise depending on whether the class is past. A tap
 * is forwarded to the ClassScheduleCell delegate, and a long press only animates the card.
 */
package com.welvidex.open.activity.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toFormattedStringTime
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.resources.ClassOpen

import java.util.Date

/**
 * studentId decides the booked and waiting-list styling. recyclerWidth is used only to size the
 * cards when there are few of them.
 */
class ScheduleClassesAdapter(
        private val classes: List<ClassOpen>,
        private val delegate: ClassScheduleCell,
        private val recyclerWidth: Int? = null,
        private val maxNumberOfFixedItems: Int = 4,
        private val timeFormat: String,
        private val context: Context,
        private val studentId: Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<ScheduleClassesAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return classes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cardView = LayoutInflater.from(parent.context)
                .inflate(R.layout.class_item_schedule, parent, false) as androidx.cardview.widget.CardView
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cardView = holder.cardView
        // When there are no more cards than maxNumberOfFixedItems, they split the list's width
        // evenly. For example, 3 classes in a 900 px list get 300 px each.
        if (itemCount <= maxNumberOfFixedItems) {
            recyclerWidth?.let { cardView.layoutParams.width = it / itemCount }
        }
        val classNameTextView = cardView.findViewById<TextView>(R.id.class_item_name)
        val classTeacherTextView = cardView.findViewById<TextView>(R.id.class_item_teacher)
        val classTimeTextView = cardView.findViewById<TextView>(R.id.class_item_time)
        val spotsTextView = cardView.findViewById<TextView>(R.id.class_item_spots)
        val bookStatusIcon = cardView.findViewById<ImageView>(R.id.schedule_class_item_status_icon)
        val onlineIcon = cardView.findViewById<View>(R.id.schedule_class_item_online_icon)

        with(classes[position]) {

            classNameTextView.text = name
            classTimeTextView.text = this.start?.toFormattedStringTime(timeFormat)
            classTeacherTextView.text = this.teacherName

            // Spot counts appear only for classes that have not started yet.
            if (this.classTime() > Date()) {
                val spots = spotsInfo(this)
                spotsTextView.setGone(spots == null)
                spotsTextView.text = spots
            } else {
                spotsTextView.gone()
            }
            cardView.setOnLongClickListener {
                cardView.jumpUp()
                true
            }

            // Only an explicit false passes true to setGone. A null value passes false.
            onlineIcon.setGone(this.isOnlineClass == false)

            // Booked takes priority over the waiting list. Other classes are transparent if past
            // and white otherwise, with the status icon hidden.
            when {
                this.studentsBookingsId().contains(studentId) -> {
                    bookStatusIcon.visible()
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green_transp))
                    bookStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white_24dp))
                }
                this.studentWaitingIds().contains(studentId) -> {
                    bookStatusIcon.visible()
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.niceOrange))
                    bookStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_time_black_24dp))
                }
                else -> {
                    if (this.isInPast())
                        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transp))
                    else
                        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
                    bookStatusIcon.gone()
                }
            }

            cardView.setOnClickListener {
                cardView.jumpUp()
                delegate.onClicked(this)
            }
        }
    }


    /**
     * Returns null when capacity is missing or zero or less, and also when more than five spots
     * are free. Zero free spots gives the "no spots" text. For example, capacity 10 with 7
     * bookings gives 3 free spots, so the text carries "3".
     */
    private fun spotsInfo(cl: ClassOpen): String? {
        var spots: String? = null
        cl.capacity?.let {
            if (it.orMinusOne() > 0) {
                val freeSpots = it.orMinusOne() - cl.studentsBookingsId().size
                when {
                    freeSpots < 1 -> {
                        spots = context.getString(R.string.no_spots_available)
                    }
                    freeSpots in 1..5 -> {
                        spots = context.getString(R.string.spots_available, freeSpots.toString())
                    }
                }
            }
        }
        return spots
    }

    /**
     * Only the CardView constructor sets cardView. Reading cardView on a holder built with the
     * plain View constructor throws UninitializedPropertyAccessException.
     */
    class ViewHolder : androidx.recyclerview.widget.RecyclerView.ViewHolder {
        lateinit var cardView: androidx.cardview.widget.CardView

        constructor(v: androidx.cardview.widget.CardView) : super(v) {
            this.cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }


}
