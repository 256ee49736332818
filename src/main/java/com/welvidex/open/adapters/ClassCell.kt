/*
 * Callback contract through which ClassAdapter reports a tapped class.
 */
package com.welvidex.open.adapters

import com.welvidex.open.repository.resources.ClassOpen

interface ClassCell {
    fun onClicked(yclass: ClassOpen)
}
