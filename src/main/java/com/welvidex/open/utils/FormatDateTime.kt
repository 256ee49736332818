/*
 * Formats a Date as a short default-locale date followed by a time that follows the device's 12-
 * or 24-hour setting.
 */
package com.welvidex.open.utils

import android.content.Context

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FormatDateTime(private val context: Context){
    fun formatDate(date: Date): String{
        val datePart = DateFormat.getDateInstance(DateFormat.SHORT)
        // A 24-hour device gives 13:05; otherwise the same time reads 01:05 PM.
        val timePart = if (android.text.format.DateFormat.is24HourFormat(context)) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }else{
            SimpleDateFormat("hh:mm a", Locale.getDefault())
        }
        return datePart.format(date)+" "+timePart.format(date)
    }
}
