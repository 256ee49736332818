/*
 * Shows a list of people as rows with a name and a photo, using IdNamePhoto items. setItems
 * replaces the list and rebinds every row. Tapping a row passes that item's id to
 * TeacherDelegate.showTeacherDetails.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.repository.Student.IdNamePhoto
import com.welvidex.open.utils.GlideApp

class TeacherAdapter(
    private val context: Context,
    private val delegate: TeacherDelegate
) : RecyclerView.Adapter<TeacherAdapter.ViewHolder>() {

    private var students: List<IdNamePhoto> = emptyList()

    fun setItems(list: List<IdNamePhoto>) {
        students = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = students.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val ll =
            LayoutInflater.from(parent.context).inflate(R.layout.student_search_result_item, parent, false) as LinearLayout
        return ViewHolder(ll)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder) {
        val name = cardView.findViewById(R.id.student_search_item_name) as TextView
        val photo = cardView.findViewById(R.id.student_search_item_photo) as ImageView

        val student = students[position]

        name.text = student.name

        // The placeholder is loaded first on every bind. An empty URL therefore leaves the
        // placeholder in place instead of the photo from a recycled row.
        GlideApp.with(context)
                .load(R.drawable.ic_user)
                .centerCrop()
                .into(photo)


        val photoUrl = student.photo

        // A non-empty URL replaces the placeholder and falls back to it on error, with no circle
        // crop here. A null URL loads the placeholder again.
        if (photoUrl != null) {
            if (photoUrl.isNotEmpty()) {
                GlideApp.with(context)
                        .load(photoUrl)
                        .centerCrop()
                        .error(R.drawable.ic_user)
                        .into(photo)
            }
        } else
            GlideApp.with(context)
                    .load(R.drawable.ic_user)
                    .centerCrop()
                    .into(photo)

        cardView.setOnClickListener {
            delegate.showTeacherDetails(student.id)
        }

    }

    /**
     * cardView holds the row's LinearLayout root and is set only by the first constructor.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var cardView: LinearLayout

        constructor(v: LinearLayout) : super(v) {
            cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }
}
