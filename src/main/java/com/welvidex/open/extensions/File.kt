/*
 * Returns the SHA-1 of the path text from toString as 40 lowercase hex characters; the file's
 * contents are not read.
 */
package com.welvidex.open.extensions

import java.io.File
import java.security.MessageDigest

fun File.hash(): String {
    val bytes = this.toString().toByteArray()
    val md = MessageDigest.getInstance("SHA-1")
    val hashBytes = md.digest(bytes)
    var hashString = ""
    for (b in hashBytes) hashString += String.format("%02x", b)
    return hashString
}
