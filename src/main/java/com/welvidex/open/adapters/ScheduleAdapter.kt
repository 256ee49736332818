/*
 * Shows a schedule in a RecyclerView that mixes date header rows with class cards. setItems swaps
 * in the whole list and the student id, then rebinds every row. Each row's type comes from the
 * runtime type of its item. Class cards show the student's waiting or booked mark, the first
 * teacher and a warning when few spots are left. A tap sends the class id and the adapter's
 * unchanged shift to the ScheduleDelegate.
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
import com.welvidex.open.extensions.toDayNameAndDateFormat
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.GlideApp
import java.util.Date
import java.util.Locale

class ScheduleAdapter(
        private val context: Context,
        private val delegate: ScheduleDelegate,
        private val shift: Int
) : RecyclerView.Adapter<ScheduleAdapter.ViewHolder>() {

    private val CLASS_CELL = 1
    private var HEADER = 0

    private var items: List<Any> = emptyList()
    private var teachers: List<TeacherOpen> = emptyList()
    private var allowOverbooking: Boolean = true
    private var studentId: Int? = -1

    fun setItems(items: List<Any>, teachers: List<TeacherOpen>, allowOverbooking: Boolean, studentId: Int?) {
        this.items = items
        this.teachers = teachers
        this.allowOverbooking = allowOverbooking
        this.studentId = studentId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any String item is a header and every other item is cast to ClassOpen when bound, so the
     * list may hold only those two types or binding throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is String -> HEADER
            else -> CLASS_CELL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder

        if (viewType == HEADER) {
            val cardView = LayoutInflater.from(parent.context).inflate(R.layout.schedule_section_header, parent, false) as CardView
            viewHolder = ViewHolder(cardView)
        } else {
            val cardView = LayoutInflater.from(parent.context).inflate(R.layout.schedule_item, parent, false) as CardView
            viewHolder = ViewHolder(cardView)
        }

        return viewHolder
    }

    /**
     * This checks the item itself rather than the holder's view type, which gives the same answer
     * because getItemViewType uses the same String test.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items[position] is String) {
            bindHeader(holder, position)
        } else {
            bindClassCell(holder, position)
        }
    }

    private fun bindClassCell(holder: ViewHolder, position: Int) = with(holder) {
        val title = cardView.findViewById(R.id.schedule_item_name) as TextView
        val teacher = cardView.findViewById(R.id.schedule_item_teacher) as TextView
        val time = cardView.findViewById(R.id.schedule_item_time) as TextView
        val onlineIcon = cardView.findViewById(R.id.schedule_item_online_icon) as View
        val spots = cardView.findViewById(R.id.schedule_item_spots) as TextView
        val photo = cardView.findViewById(R.id.schedule_item_photo) as ImageView
        val photoContainer = cardView.findViewById(R.id.schedule_item_photo_container) as View
        val icon = cardView.findViewById(R.id.schedule_item_booked_icon) as View
        val iconImage = cardView.findViewById(R.id.schedule_item_booked_icon_image) as ImageView

        val c = items[position] as ClassOpen

        // A class with no date falls back to the current date, so the row still gets a label.
        val classDate = c.date?.toDatabaseDate() ?: Date()
        val classDateStringPair = getClassDateStringPair(classDate)
        // Only a pair whose first value is exactly "today" gets the localized today prefix, which
        // is joined to the second value with " | ".
        val classDateString = if (classDateStringPair.first == "today") {
            "${context.getString(R.string.today)} | ${classDateStringPair.second}"
        } else {
            "${classDateStringPair.second}"
        }

        val scheduleTime = "$classDateString | ${c.start}"
        title.text = c.name
        time.text = scheduleTime

        // The online marker shows only when isOnlineClass is true, and both false and null pass
        // true to setGone.
        onlineIcon.setGone(if (c.isOnlineClass == true) false else true)

        // The waiting list is checked first, so an id found in both lists shows the clock icon. An
        // id in neither list hides the icon, so a recycled card keeps no earlier mark.
        when {
            c.studentWaitingIds().contains(studentId) -> {
                iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_time_black_24dp))
                icon.visible()
            }
            c.studentsBookingsId().contains(studentId) -> {
                iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white_24dp))
                icon.visible()
            }
            else -> icon.gone()
        }

        // Only the first listed teacher is shown. With none, the photo is hidden and the teacher
        // text is cleared, so a reused view shows no earlier teacher.
        val firstTeacher = c.teachers?.firstOrNull()

        if (firstTeacher != null) {
            val teacherName = if (c.room != null && !c.room!!.isEmpty()) {
                "${firstTeacher.name} (${c.room})"
            } else firstTeacher.name

            teacher.text = teacherName

            val photoUrl = firstTeacher.photo

            // A null or empty URL hides the container. A null URL still loads the placeholder into
            // the image, while an empty URL starts no load.
            photoContainer.setGone(if (photoUrl.isNullOrEmpty()) true else false)

            if (photoUrl != null) {
                if (photoUrl.isNotEmpty()) {
                    GlideApp.with(context)
                            .load(photoUrl)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .error(R.drawable.ic_user)
                            .into(photo)
                }
            } else
                GlideApp.with(context)
                        .load(R.drawable.ic_user)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(photo)

        } else {
            photoContainer.gone()
            teacher.text = ""
        }

        // A null capacity becomes -1, which fails the check below and hides the spots label.
        val capacity = if (c.capacity != null) c.capacity!! else -1

        if (capacity >= 0) {
            spots.visible()
            // Free spots are capacity minus bookings, and waiting students are not counted. For
            // example, 10 minus 6 gives 4, which shows the spots-available text with "4". 10 minus
            // 3 gives 7, which hides the label. A capacity of 0 gives the no-spots text.
            val numberOfSpots = capacity - c.studentsBookingsId().size
            val spotsMessage = when {
                numberOfSpots < 1 -> context.getString(R.string.no_spots_available)
                numberOfSpots in 1..5 -> context.getString(R.string.spots_available, numberOfSpots.toString())
                else -> {
                    spots.gone()
                    ""
                }
            }
            spots.text = spotsMessage
        } else {
            spots.gone()
        }


        // A null class id is sent as -1.
        cardView.setOnClickListener {
            cardView.jumpUp()
            delegate.onScheduleClassClicked(c.id?.orMinusOne() ?: -1, shift)
        }

    }

    /**
     * Header strings must be dates that toDatabaseDate can parse. Uppercasing with Locale.US keeps
     * the result independent of the casing rules of the device locale.
     */
    private fun bindHeader(holder: ViewHolder, position: Int) {
        val date = holder.cardView.findViewById(R.id.schedule_header_date) as TextView
        val header = items[position] as String
        val headerDate = header.toDatabaseDate()
        date.text = headerDate.toDayNameAndDateFormat().toUpperCase(Locale.US)
    }

    /**
     * Only the CardView constructor sets cardView, so reading it on a holder built with the plain
     * View constructor throws. onCreateViewHolder always uses the CardView constructor.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: CardView

        constructor(v: CardView) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }
}
