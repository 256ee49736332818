/*
 * Lists a student's classes as cards showing each class's name, date label and start time.
 * setItems replaces the whole list and rebinds every row. Only the button inside a card reports a
 * tap, passing the class id to the StudentClassCell delegate after the card's jumpUp call.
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
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.repository.resources.ClassOpen
import java.util.Date

class StudentClassAdapter(
    private val context: Context,
    private val delegate: StudentClassCell
) : RecyclerView.Adapter<StudentClassAdapter.ViewHolder>() {

    private var classes: List<ClassOpen> = emptyList()

    fun setItems(items: List<ClassOpen>) {
        classes = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.student_class_item, parent, false) as CardView

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder) {
        val name = cardView.findViewById(R.id.student_class_item_name) as TextView
        val time = cardView.findViewById(R.id.student_class_item_time) as TextView
        val button = cardView.findViewById(R.id.student_class_item_button) as View

        val c = classes[position]

        // As in the schedule adapter, a missing date falls back to now and a "today" pair gets the
        // localized prefix. Here the start time follows the date label after a single space, not "
        // | ".
        val classDate = c.date?.toDatabaseDate() ?: Date()
        val classDateStringPair = getClassDateStringPair(classDate)
        val classDateString = if (classDateStringPair.first == "today") {
            "${context.getString(R.string.today)} | ${classDateStringPair.second}"
        } else {
            "${classDateStringPair.second}"
        }

        val timeString = "$classDateString ${c.start}"
        name.text = c.name
        time.text = timeString

        // The listener is attached to the inner button only, and the id goes through orMinusOne
        // before reaching the delegate.
        button.setOnClickListener {
            cardView.jumpUp()
            delegate.onRecentClassClicked(c.id.orMinusOne())
        }
    }

    /**
     * cardView is set only by the CardView constructor, which is the one this adapter uses.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: CardView

        constructor(v: CardView) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }
}
