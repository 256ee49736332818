package com.welvidex.open.extensions

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

/** The rules sign-in rests on: the e-mail clean-up sent to login and sign-up, and which errors count as a refused token. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {

    private fun http(code: Int) = HttpException(Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), "{}")))

    @Test
    fun emailIsCleanedOfSpacesAndCase() {
        // Spaces are removed from the middle as well as the ends, and the case is lowered.
        assertEquals("anna@example.com", " Anna @Example.COM ".cleanUpEmail())
        assertEquals("anna@example.com", cleanUpEmail("ANNA@example.com "))
    }

    @Test
    fun onlyAnHttp422IsATokenError() {
        assertTrue(http(422).isTokenError())
        assertFalse(http(401).isTokenError())
        // Only the HTTP status counts, not a message that mentions 422.
        assertFalse(IOException("HTTP 422 Unprocessable Entity").isTokenError())
    }
}
