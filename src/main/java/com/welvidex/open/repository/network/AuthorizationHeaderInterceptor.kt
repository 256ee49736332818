/*
 * Adds authorization, content-type and source headers to every outgoing request, reading the
 * bearer token from default shared preferences each time a request is sent.
 */
package com.welvidex.open.repository.network

import android.app.Application
import android.preference.PreferenceManager

import com.f2prateek.rx.preferences2.RxSharedPreferences

import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationHeaderInterceptor(
    application: Application
) : Interceptor {

    private val rxSharedPreferences: RxSharedPreferences =
        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(application))

    /**
     * This is a lambda rather than a stored value, so each request reads the current token and a
     * login saved after the client was built takes effect.
     */
    private val token = { rxSharedPreferences.getString("API_USER_TOKEN", "").get() }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder().apply {
                header("Authorization", "Bearer ${token()}")
                header("Content-Type", "application/json")
                header("X-SOURCE", "android_client")
            }.build()
        )
    }

}
