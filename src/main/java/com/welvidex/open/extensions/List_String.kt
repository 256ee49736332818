package com.welvidex.open.extensions

import java.util.ArrayList
import java.util.Collections

/**
 * An empty list throws, because index 0 of the unique list is read anyway.
 */
fun ArrayList<String>.getFrequentCRecord():String {
    val uniqueMCRecords = ArrayList<String>()
    val occurrence = ArrayList<Int>()
    run {
        var i = 0
        val len = size
        while (i < len) {
            // occurrence[i] counts uniqueMCRecords[i]; the two lists grow in step.
            val index = uniqueMCRecords.indexOf(this[i])
            if (uniqueMCRecords.contains(this[i])) {
                occurrence[index] = occurrence[index] + 1
            } else {
                uniqueMCRecords.add(this[i])
                occurrence.add(1)
            }
            i++
        }
    }
    run {
        var i = 0
        val len = uniqueMCRecords.size
        while (i < len) {
            println("Number " + uniqueMCRecords[i] + " occurs " + occurrence[i] + " times.")
            i++
        }
    }
    var arrayIndexOfMaxOccurrence = 0
    if (occurrence.size > 0) {
        val max = Collections.max(occurrence)
        var i = 0
        val len = occurrence.size
        while (i < len) {
            // Later entries overwrite earlier ones, so on a tie the value first seen last wins.
            // For ["a","b","a","b"], the result is "b".
            if (occurrence[i] == max) {
                arrayIndexOfMaxOccurrence = i
            }
            i++
        }
    }
    return uniqueMCRecords[arrayIndexOfMaxOccurrence]
}
