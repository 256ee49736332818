/*
 * Turns a Date into text through the shared formatters in DateTimeFormats, with one extension per
 * format; each returns an empty string if formatting throws. getClassDateStringPair compares the
 * date with now in the short display format so that a same-day date can be labelled today.
 */
package com.welvidex.open.extensions

import com.welvidex.open.utils.DateTimeFormats
import java.util.Date


fun Date.toDatabaseFormat() =
    try{ DateTimeFormats.databaseDate.format(this) } catch (e: Exception){""}


fun Date.toDisplayFormat() =
    try{ DateTimeFormats.displayDate.format(this) } catch (e: Exception){""}

fun Date.toDayNameAndDateFormat() =
    try{ DateTimeFormats.dayNameAndDate.format(this) } catch (e: Exception){""}

fun Date.toDisplayShortFormat() =
    try{ DateTimeFormats.displayShortDateWithDayName.format(this) } catch (e: Exception){""}

fun Date.toFullTimeFormat() =
    try{ DateTimeFormats.fullDateTimeFormat.format(this) } catch (e: Exception){""}

fun Date.toFullTimeFormatWithSeconds() =
    try{ DateTimeFormats.fullTimeFormatWithSeconds.format(this) } catch (e: Exception){""}

fun Date.toServerFormat() =
    try{ DateTimeFormats.serverDateFormat.format(this) } catch (e: Exception){""}

fun Date.toMonthYearFormat() =
    try{ DateTimeFormats.monthYearFormat.format(this) } catch (e: Exception){""}

fun Date.toShortDayName() =
    try{
        DateTimeFormats.shortDayNameFormat.format(this)
    } catch (e: Exception){""}

fun Date.toTimeFormat() =
    try{DateTimeFormats.timeFormat.format(this)} catch (e: Exception){""}

fun Date.getClassDateStringPair():Pair<String,String>{
    return when (Date().toDisplayShortFormat()) {
        // Both sides use the short format, so any time on the current day matches and the first
        // item becomes today. Other dates repeat the formatted text in both places.
        toDisplayShortFormat() -> Pair("today", toDisplayShortFormat())
        else -> Pair(toDisplayShortFormat(), toDisplayShortFormat())
    }
}

/**
 * The extension above compiles to a static method with the same JVM signature, so this plain form
 * needs its own JVM name.
 */
@JvmName("getClassDateStringPairOf") fun getClassDateStringPair(date: Date) = date.getClassDateStringPair()
