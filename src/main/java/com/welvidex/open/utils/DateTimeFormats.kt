/*
 * Shared SimpleDateFormat instances, built once on first use of the companion; all but
 * serverDateFormat take the device's default locale at that moment. SimpleDateFormat is not
 * thread-safe, so one instance must not be used by two threads at once.
 */
package com.welvidex.open.utils

import java.text.SimpleDateFormat
import java.util.Locale

class DateTimeFormats(locale: Locale) {
    companion object {
        val databaseDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val displayDate = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val dayNameAndDate = SimpleDateFormat("EEEE MMM dd, yyyy", Locale.getDefault())
        
        val displayShortDate = SimpleDateFormat("MMM d", Locale.getDefault())
        val displayShortDateWithDayName = SimpleDateFormat("EEEE | MMM d", Locale.getDefault())
        
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val fullDateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val fullTimeFormatWithSeconds = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val shortDayNameFormat = SimpleDateFormat("EE", Locale.getDefault())
        val monthYearFormat = SimpleDateFormat("MMMM, yyyy", Locale.getDefault())
        
        val dayFullName = SimpleDateFormat("EEEE", Locale.getDefault())
        val dayAndMonth = SimpleDateFormat("dd MMM", Locale.getDefault())
        val mediumDayNameFormat = SimpleDateFormat("EEE", Locale.getDefault())
        /**
         * Locale.US keeps digits and names fixed whatever the device locale, unlike databaseDate,
         * which has the same pattern.
         */
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
