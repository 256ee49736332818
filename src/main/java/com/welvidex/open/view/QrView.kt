/*
 * Shows a barcode bitmap in an image view with a back button. show() sets the bitmap, wires the
 * back button to the given callback and makes the view visible.
 */
package com.welvidex.open.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.welvidex.open.R
import com.welvidex.open.extensions.visible

class QrView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.student_qr_view, this)
    }

    private val qrImageView = findViewById<ImageView>(R.id.qr_view_barcode_image)
    private val backBtn = findViewById<OpenButton>(R.id.qr_view_back_btn)
    private var close : (() -> Unit)? = null

    fun show(barcode: Bitmap, close: () -> Unit) {
        this.close = close
        // The back button only calls the passed callback; hiding the view is left to that
        // callback.
        backBtn.setOnClickListener {
            close()
        }

        qrImageView.setImageBitmap(barcode)
        visible()
    }
}
