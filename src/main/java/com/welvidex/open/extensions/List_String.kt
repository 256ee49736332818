/*
 * Finds the most frequent string by counting each distinct value in two parallel lists, printing
 * every count to standard output, then returning a value with the highest count. The list must not
 * be empty.
 */
package com.welvidex.open.extensions

import java.util.ArrayList
import java.util.Collections

fun ArrayList<String>.getMostFrequent():String {
    val uniqueRecords = ArrayList<String>()
    val occurrence = ArrayList<Int>()
    run {
        var i = 0
        val len = size
        while (i < len) {
            // occurrence[i] counts uniqueRecords[i]; the two lists grow in step.
            val index = uniqueRecords.indexOf(this[i])
            if (uniqueRecords.contains(this[i])) {
                occurrence[index] = occurrence[index] + 1
            } else {
                uniqueRecords.add(this[i])
                occurrence.add(1)
            }
            i++
        }
    }
    run {
        var i = 0
        val len = uniqueRecords.size
        while (i < len) {
            println("Number " + uniqueRecords[i] + " occurs " + occurrence[i] + " times.")
            i++
        }
    }
    // Scanning to the end keeps the last index with the top count, so among ties the value that
    // first appeared latest wins: [a, b, a, b] gives b.
    var arrayIndexOfMaxOccurrence = 0
    if (occurrence.size > 0) {
        val max = Collections.max(occurrence)
        var i = 0
        val len = occurrence.size
        while (i < len) {
            if (occurrence[i] == max) {
                arrayIndexOfMaxOccurrence = i
            }
            i++
        }
    }
    return uniqueRecords[arrayIndexOfMaxOccurrence]
}
