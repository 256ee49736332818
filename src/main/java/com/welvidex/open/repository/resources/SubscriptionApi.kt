/*
 * Both calls POST to one subscriptions path and return a User; noSubscriptions sends no body, only
 * the deactivate=t query.
 */
package com.welvidex.open.repository.resources

import com.welvidex.open.repository.network.Login.User

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionApi {
    @POST("/subscriptions/android.json?deactivate=t")
    fun noSubscriptions(): Observable<User>

    @POST("/subscriptions/android.json")
    fun subscriptions(@Body subscriptions: SubscriptionsPostBody): Observable<User>
}
