/*
 * Extensions on String for Android UI and data chores: toasts, stripping characters from text and
 * e-mail addresses, parsing database dates, clipboard copies, 24-hour to 12-hour time text, and
 * mapping server error strings and business types to localized messages and avatar drawables. The
 * functions share no state, and each top-level wrapper marked with @JvmName forwards to the
 * extension of the same name so plain call syntax also works.
 */
package com.welvidex.open.extensions

import android.content.ClipData
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.ClipboardManager
import android.view.Gravity
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.welvidex.open.R
import com.welvidex.open.utils.DateTimeFormats

import java.util.Calendar
import java.util.Date

/**
 * Gravity and offsets are set before show, so the toast appears where asked; the defaults give a
 * short toast at the bottom edge.
 */
fun String.makeToast(mContext: Context, length: Int = Toast.LENGTH_SHORT, position: Int = Gravity.BOTTOM, xOffset: Int = 0, yOffset: Int = 0) {
    val toast = Toast.makeText(mContext, this, length)
    toast.setGravity(position,xOffset,yOffset)
    toast.show()
}

fun String.debugToast(mContext: Context, length: Int = Toast.LENGTH_SHORT, position: Int = Gravity.BOTTOM, xOffset: Int = 0, yOffset: Int = 0) {
    // debug-only toast, shows nothing
}

/**
 * Forwards with the extension's defaults, so it shows nothing either.
 */
fun debugToast(message: String, mContext: Context) = message.debugToast(mContext)

fun String.cleanUp(): String
{
    // Removes square brackets, double quotes and backslashes, e.g. ["a","b"] becomes a,b.
    return this.replace("[","").replace("]","").replace("\"","").replace("\\","")
}

fun String.cleanUpEmail(): String
{
    return replace(" ","").toLowerCase()
}

/**
 * The separate JVM name keeps this from clashing with the extension, which compiles to the same
 * static signature.
 */
@JvmName("cleanUpEmailOf") fun cleanUpEmail(email: String) = email.cleanUpEmail()

fun String.toDatabaseDate(): Date{
    return try {
        // Any exception while parsing yields the current moment instead, so a bad string reaches
        // the caller as the present time.
        DateTimeFormats.databaseDate.parse(this)
    } catch (ex: Exception) {
        Calendar.getInstance().time
    }
}

fun String.copyToClipboard(context: Context): Boolean{
    // Below Honeycomb only the older text clipboard exists; newer releases store a labeled
    // plain-text clip. The result is true in both branches.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipBoard.text = this
    } else {
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipBoard.setPrimaryClip(ClipData.newPlainText("open_clipboard", this))
    }
    return true
}

/**
 * Any format other than "eu" converts 24-hour text to 12-hour text: "14:05" gives "2:05 PM",
 * "12:30" gives "12:30 PM", "00:10" gives "12:10 AM" and "09:15" gives "09:15 AM". Text without a
 * colon comes back unchanged.
 */
fun String.toFormattedStringTime(format: String): String{
    var time = this
    if(format != "eu") { //if 12hour format
        if(this.contains(":")){ //if it is a proper time
            // An hour part that is not a number, such as "ab:10", makes toInt throw
            // NumberFormatException.
            val hour = this.substringBefore(":").toInt()
            when {
                hour == 0 -> {
                    time = "12:" + this.substringAfter(":") + " AM"
                }
                hour < 12 -> {
                    time = "$this AM"
                }
                hour == 12 -> {
                    time = "$this PM"
                }

                else -> {
                    time = (hour-12).toString() + ":" + this.substringAfter(":") + " PM"
                }
            }
        }
    }
    return time
}

fun String?.translatedError(context: Context): String {

    // Null and any unlisted message fall through to the generic network error text.
    return when (this) { //depending on this error in the database which is in english try and replace with local translated version
        "HTTP 422 Unprocessable Entity" -> context.getString(R.string.login_user_exists)
        "no_user_with_this_email" -> context.getString(R.string.api_error_user_not_found)
        "user_already_member" -> context.getString(R.string.api_error_user_already_member)
        "student_already_exist" -> context.getString(R.string.student_already_registered)
        "payment_error" -> context.getString(R.string.payment_error)
        else -> context.getString(R.string.network_error_generic)
    }

}

fun String?.getBusinessAvatar(context: Context): Drawable? {
    // Null or unknown types get the gym avatar, the same as "gym".
    return when (this) {
        "ma" -> ContextCompat.getDrawable(context, R.drawable.ma_avatar)
        "gym" -> ContextCompat.getDrawable(context, R.drawable.gym_avatar)
        "yoga" -> ContextCompat.getDrawable(context, R.drawable.yoga_avatart)
        "dance" -> ContextCompat.getDrawable(context, R.drawable.ic_ballerina)
        else -> ContextCompat.getDrawable(context, R.drawable.gym_avatar)
    }
}

@JvmName("getBusinessAvatarOf") fun getBusinessAvatar(type: String?, context: Context) = type.getBusinessAvatar(context)
