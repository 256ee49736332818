package com.welvidex.open.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import android.view.View
import java.io.FileOutputStream
import java.io.IOException

class ViewPrintAdapter(private val mContext: Context, private val mView: View, private val fileName: String) :
    PrintDocumentAdapter() {
    private var mDocument: PrintedPdfDocument? = null
    private var mAttributes: PrintAttributes? = null
    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        // Create a new PdfDocument with the requested page attributes, closing the previous one
        mDocument?.close()
        mAttributes = newAttributes
        mDocument = PrintedPdfDocument(mContext, newAttributes)

        // Respond to cancellation request
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        // Compute the expected number of printed pages
        val pages = 1

        val printDocumentInfo = PrintDocumentInfo.Builder("$fileName.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(pages)
            .build()
        // true reports that the layout changed, because a new document was just built.
        callback.onLayoutFinished(printDocumentInfo, true)
    }

    override fun onWrite(
        pages: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        // Relies on onLayout having run first; after a previous write a fresh document is made with
        // the last layout's attributes.
        if (mDocument == null) mDocument = PrintedPdfDocument(mContext, mAttributes!!)
        val page = mDocument!!.startPage(0)

        // create a new bitmap
        // specify width, height and bitmap quality
        val bitmap = Bitmap
            .createBitmap(
                mView.width,
                mView.height, Bitmap.Config.ARGB_8888
            )

        // create a bitmap canvas
        val canvas = Canvas(bitmap)

        // Draw the view on canvas
        mView.draw(canvas)

        // get the source rectangle
        val src = Rect(0, 0, mView.width, mView.height)

        val pageCanvas = page.canvas
        val horizontalScale = pageCanvas.width / src.width().toFloat()
        val verticalScale = pageCanvas.height / src.height().toFloat()
        // The smaller scale fits the whole view on the page without distorting it.
        val scale = Math.min(horizontalScale, verticalScale)

// Compute the centered position.
        val left = pageCanvas.width / 2f - src.width() * scale / 2f
        val top = pageCanvas.height / 2f - src.height() * scale / 2f
        val right = pageCanvas.width / 2f + src.width() * scale / 2f
        val bottom = pageCanvas.height / 2f + src.height() * scale / 2f
        pageCanvas.drawBitmap(
            bitmap, src, RectF(left, top, right, bottom), null
        )

        // Finish the page
        mDocument!!.finishPage(page)

        // Write the document content to the file descriptor
        try {
            mDocument!!.writeTo(FileOutputStream(destination.fileDescriptor))
        } catch (e: IOException) {
            callback.onWriteFailed(e.toString())
            return
        } finally {
            // The document is closed whether the write succeeds or fails; the next write makes a
            // fresh one.
            mDocument!!.close()
            mDocument = null
        }
        // Reports page 0 as written, matching the single page counted in onLayout.
        callback.onWriteFinished(arrayOf(PageRange(0, 0)))
    }

}
