package com.welvidex.open.extensions

import retrofit2.HttpException

fun Throwable.isTokenError() : Boolean {
    // Anything that is not an HttpException fails the cast and returns false. Only HTTP 422
    // counts.
    try {
        if ((this as HttpException).code() == 422) { //if there was some error in response
            return true
        }
        return false
    } catch (ex: Exception) {
        return false
    }
}
