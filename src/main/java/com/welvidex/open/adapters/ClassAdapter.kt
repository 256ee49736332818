/*
 * Shows classes as card rows with the date, start time, an online icon, the current student's
 * booking state, the teachers and the free spots, and passes a tapped class to the ClassCell
 * delegate. setItems stores the classes together with the student's id. onBindViewHolder compares
 * that id against each class's waiting, booked and cancelled id lists. The business field is set
 * from outside, and its logo is the image used when a class has no teacher photo. Optional views
 * are shown or hidden explicitly on bind because recycled cards keep the state a previous row left
 * on them.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.R
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.utils.GlideApp
import java.util.Date

class ClassAdapter(private val context: Context, private val delegate: ClassCell) : RecyclerView.Adapter<ClassAdapter.ViewHolder>() {

    /**
     * Only the CardView constructor sets cardView, and onCreateViewHolder relies on that one.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: CardView

        constructor(v: CardView) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }

    private var classes: List<ClassOpen> = listOf()
    private var allowOverbooking: Boolean = true
    /**
     * Starts at -1 until setItems supplies the student. The booking-marker checks look for this
     * value in each class's id lists.
     */
    private var studentId: Int? = -1
    /**
     * Read on every bind for the photo fallback. Unlike setItems, assigning it does not redraw any
     * rows.
     */
    var business: Business? = null

    /**
     * Stores all three values and rebinds every row, so a change of student refreshes the markers
     * at once.
     */
    fun setItems(items: List<ClassOpen>, allowOverbooking: Boolean, studentId: Int?) {
        classes = items
        this.allowOverbooking = allowOverbooking
        this.studentId = studentId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.class_item, parent, false)

        return ViewHolder(v as CardView)
    }

    override fun onBindViewHolder(holder: ClassAdapter.ViewHolder, position: Int) {
        val cardView = holder.cardView

        val name = cardView.findViewById<TextView>(R.id.class_item_name)
        val teacher = cardView.findViewById<TextView>(R.id.class_item_teacher)
        val time = cardView.findViewById<TextView>(R.id.class_item_time)
        val timeStart = cardView.findViewById<TextView>(R.id.class_item_time_start)
        val webIcon = cardView.findViewById<View>(R.id.class_item_online_icon)
        val spotsLeftView = cardView.findViewById<TextView>(R.id.class_item_spots_left)
        val photo = cardView.findViewById<ImageView>(R.id.class_item_photo)
        val bookingMarker = cardView.findViewById<ImageView>(R.id.class_item_booking_marker)
        val bookingMarkerContainer = cardView.findViewById<View>(R.id.class_item_booking_marker_container)

        val item = classes[position]

        // A class without a date is shown as if it fell on the current date.
        val datePair = getClassDateStringPair(item.date?.toDatabaseDate() ?: Date())

        // Adds the localized today label in front of the date when the pair's first part is
        // "today". The start time goes into its own view.
        val todayString =
            if (datePair.first == "today") context.getString(R.string.today) + " | " + datePair.second
            else datePair.second

        name.text = item.name
        time.text = todayString
        timeStart.text = item.start

        // The online icon shows only when isOnlineClass is exactly true; null hides it, just as
        // false does.
        webIcon.setGone(item.isOnlineClass != true)

        // The checks run in the order waiting, booked, cancelled. A student id found in both the
        // waiting and the booking lists therefore gets the clock icon. With no match, the marker
        // and its container are hidden.
        when {
            item.studentWaitingIds().contains(studentId) -> {
                bookingMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_time_black_24dp))
                bookingMarker.visible()
                bookingMarkerContainer.visible()
            }
            item.studentsBookingsId().contains(studentId) -> {
                bookingMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white_24dp))
                bookingMarker.visible()
                bookingMarkerContainer.visible()
            }
            item.studentCancelledIds().contains(studentId) -> {
                bookingMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp))
                bookingMarker.visible()
                bookingMarkerContainer.visible()
            }
            else -> {
                bookingMarker.gone()
                bookingMarkerContainer.gone()
            }
        }


        // Only the first teacher is named; the others are counted. For example, three teachers
        // give the suffix "(+2)", appended right after the name with no space, and a single
        // teacher gives no suffix.
        val teacherObj = item.teachers?.firstOrNull()
        val plus = if ((item.teachers?.size ?: 0) > 1) "(+${(item.teachers?.size ?: 0) - 1})" else ""
        when {
            teacherObj != null -> {
                // An empty or null teacher name hides the label, but the photo logic below still
                // runs.
                if (teacherObj.name.isNullOrEmpty().not()) {
                    teacher.text = teacherObj.name + plus
                    teacher.visible()
                } else {
                    teacher.gone()
                }
                // An empty or missing photo falls back to the business logo, not the user icon.
                // error() applies only to a photo URL that fails to load.
                teacherObj.photo?.let {
                    if (it.isNotEmpty()) {
                        GlideApp.with(context).load(it).centerCrop().apply(RequestOptions.circleCropTransform()).error(R.drawable.ic_user)
                            .into(photo)
                    } else null
                }.orElse {
                    GlideApp.with(context).load(business?.logo).centerCrop().apply(RequestOptions.circleCropTransform()).into(photo)
                }
            }
            else -> {
                teacher.text = ""
                GlideApp.with(context).load(business?.logo).centerCrop().apply(RequestOptions.circleCropTransform()).into(photo)
            }
        }

        // bookings
        if (item.capacity != null && item.capacity.orMinusOne() > 0) {
            // The view is made visible first because the branch for six or more spots hides it
            // again.
            spotsLeftView.visible()
            // Spots left are the capacity minus the booked ids. Capacity 10 with 7 bookings gives
            // 3 and the spots_available text with "3". Capacity 10 with 12 gives -2 and
            // no_spots_available. Capacity 10 with 2 gives 8, and the view is hidden.
            val spotsLeft = item.capacity.orMinusOne() - item.studentsBookingsId().size
            val spotsText: CharSequence =
                when {
                    spotsLeft < 1 -> {
                        context.getString(R.string.no_spots_available)
                    }
                    spotsLeft in 1..5 -> {
                        context.getString(R.string.spots_available, spotsLeft.toString())
                    }
                    else -> {
                        spotsLeftView.gone()
                        ""
                    }
                }
            spotsLeftView.text = spotsText
        } else {
            spotsLeftView.gone()
        }

        // The listener captures this row's class at bind time, and the jump animation starts
        // before the delegate is told.
        cardView.setOnClickListener {
            cardView.jumpUp()
            delegate.onClicked(item)
        }
    }
}
