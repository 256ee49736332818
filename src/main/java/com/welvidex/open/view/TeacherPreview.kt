/*
 * Shows a teacher's name, bio and circular photo loaded through Glide, then brings itself to the
 * front and becomes visible. Tapping it calls closeView, and close() hides it.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.R
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.GlideApp

class TeacherPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
    ): FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.teacher_preview, this)
    }

    private val photoView: ImageView = findViewById(R.id.teacher_preview_photo)
    private val nameLabel: TextView = findViewById(R.id.teacher_preview_name)
    private val bioLabel: TextView = findViewById(R.id.teacher_preview_bio)

    fun close() {
        setGone(true)
    }

    fun show(teacher: TeacherOpen, closeView: () -> Unit) {
        nameLabel.text = teacher.name
        // Only a non-null empty bio hides the label. A null bio makes the elvis yield false, so
        // the label stays shown with no text.
        bioLabel.setGone(gone = teacher.bio?.isEmpty() ?: false)
        bioLabel.text = teacher.bio
        // A null or empty photo string loads the placeholder.
        teacher.photo?.let { photo ->
            if (photo.isNotEmpty()) {
                // If loading the photo URL fails, the ic_user drawable is shown instead.
                GlideApp.with(context).load(photo).centerCrop().apply(RequestOptions.circleCropTransform()).error(R.drawable.ic_user).into(photoView)
            } else null
        } ?: run {
            GlideApp.with(context).load(R.drawable.ic_user).centerCrop().apply(RequestOptions.circleCropTransform()).into(photoView)
        }

        this.setOnClickListener { closeView() }
        visible()
        bringToFront()
    }
}
