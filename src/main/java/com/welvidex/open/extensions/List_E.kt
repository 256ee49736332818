/*
 * moveTo reorders a list in place through a MutableList cast, and random picks a uniformly chosen
 * element, or null when the list is empty.
 */
package com.welvidex.open.extensions

import java.util.Random

fun <K> List<K>.moveTo(element: K, whereTo: Int) {
    val list = this as MutableList<K>
    // The element must be present and the list mutable: moving a to 2 in [a, b, c] gives [b, c],
    // then [b, c, a].
    list.removeAt(list.indexOf(element)).also { list.add(whereTo, element) }
}

fun <E> List<E>.random(): E? {
    return when {
        this.isNotEmpty() -> {
            val max = this.size
            val random = Random()
            val randomInt = random.nextInt(max)
            this[randomInt]
        }
        else -> null
    }
}
