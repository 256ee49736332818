/*
 * Declares the Retrofit endpoints for payment flows, each sent as a form-urlencoded POST and
 * returned as an RxJava Observable. Only requestPaymentSession is parsed into a typed model; the
 * others return the raw ResponseBody, so the caller must parse it.
 */
package com.welvidex.open.repository.network.payment

import com.welvidex.open.model.PaymentSession
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PaymentApi {

    @FormUrlEncoded
    @POST("products/payment_session.json")
    fun requestPaymentSession(
        @Field("ticket_type_id") ticketTypeId: Int,
        @Field("business_id") businessId: Int,
        @Field("user_id") userId: Int,
        @Field("date_start") dateStart: String?,
        @Field("date_end") dateEnd: String?): Observable<PaymentSession>

    /**
     * Each map entry becomes one form field named by its key, with the value written in its string
     * form.
     */
    @FormUrlEncoded
    @POST("products/create_payment_intent.json")
    fun createPaymentIntent(@FieldMap params: HashMap<String, Any>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("ephemeral_keys")
    fun createEphemeralKey(@FieldMap apiVersionMap: HashMap<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("products/create_membership_payment_intent.json")
    fun createMembershipPaymentIntent(@FieldMap params: HashMap<String, Any>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("subscriptions/create_membership_subscription_ios.json")
    fun createMembership(@FieldMap params: HashMap<String, Any>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("subscriptions/cancel_membership_app.json")
    fun cancelMembership(@Field("ticket_id") ticketId: Int): Observable<ResponseBody>
}
