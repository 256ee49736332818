/*
 * Null rules count as regular; an empty rule list does not.
 */
package com.welvidex.open.extensions

import com.welvidex.open.repository.resources.ClassTypeOpen

fun ClassTypeOpen.isRegular(): Boolean {
    return rules?.isNotEmpty() ?: true
}
