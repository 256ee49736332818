package com.welvidex.open.extensions

import android.graphics.Bitmap
import android.graphics.Color

// Replaces every opaque black pixel with the given color, in place.
fun Bitmap.changeColor(color: Int) {

    val pixelArrayLength = height * width
    val pixels = IntArray(pixelArrayLength)

    // The bitmap must be mutable, or setPixels throws IllegalStateException.
    getPixels(pixels, 0, width, 0, 0, width, height)

    for (i in 0 until pixelArrayLength) {
        // Only exact opaque black (0xFF000000) matches. Near-black or translucent pixels stay
        // unchanged.
        if(pixels[i] == Color.BLACK) {
            pixels[i] = color
        }
    }

    setPixels(pixels, 0, width, 0, 0, width, height)
}
