// Stand-in for Anko (org.jetbrains.anko), which the Maven registry here does not serve: only the
// intent helper the app calls.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts a phone call to number (ACTION_CALL, which needs the CALL_PHONE permission); false when
 * it could not be started.
 */
fun Context.makeCall(number: String): Boolean {
    return try {
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
