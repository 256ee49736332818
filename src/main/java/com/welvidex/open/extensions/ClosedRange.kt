/*
 * Uniform pick from start to endInclusive; for example, 3..5 gives 3, 4 or 5.
 */
package com.welvidex.open.extensions

import java.util.Random

import kotlin.ranges.ClosedRange

fun ClosedRange<Int>.random() : Int {
    return (Random().nextInt(endInclusive + 1 - start) + start)
}
