/*
 * Declares Retrofit endpoints for businesses and their classes, each returning an RxJava
 * Observable or Completable that runs the HTTP call when subscribed. Paths are relative to the
 * Retrofit base URL. Ids go into the path, and the other arguments become query parameters, apart
 * from the ticket body. Query arguments passed as null are left out of the URL, so default-null
 * parameters are optional. Most write calls reply with a Business object.
 */
package com.welvidex.open.repository.network.business

import com.welvidex.open.repository.resources.ClassTicketTypesResponse
import com.welvidex.open.repository.resources.ScheduleResponse
import com.welvidex.open.repository.resources.StudentTicketResponse
import com.welvidex.open.repository.resources.TicketOpen

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BusinessApi {
    @GET("businesses.json")
    fun getBusinesses(): Observable<List<Business>>

    /**
     * app_version and device_name default to null, so a plain getBusiness(id) call sends neither
     * parameter.
     */
    @GET("businesses/{id}.json")
    fun getBusiness(@Path("id") id: Int, @Query("app_version") app_version: Int? = null, @Query("device_name") device_name: String? = null): Observable<Business>

    @GET("businesses/{id}/public_profile.json")
    fun publicProfile(@Path("id") id: Int): Observable<PublicProfile>

    /**
     * The path already carries client_app=true, and Retrofit appends business_id and shift after
     * it.
     */
    @GET("yclasses/schedule.json?client_app=true")
    fun getSchedule(@Query("business_id") businessId: Int, @Query("shift") shift: Int): Observable<ScheduleResponse>

    /**
     * Only the ticket goes in the JSON body; classTypeId, adId and promoCodeId are dropped from
     * the query when null.
     */
    @POST("businesses/create_ticket.json")
    fun createTicket(
        @Query("student_id") studentId: Int,
        @Query("business_id") businessId: Int,
        @Query("user_student_id") userStudentId: Int,
        @Body ticket: TicketOpen,
        @Query("class_type_id") classTypeId: Int?,
        @Query("ad_id") adId: Int?,
        @Query("promo_code_id") promoCodeId: Int?
    ): Observable<Business>

    @PUT("yclasses/{id}/mass_booking.json")
    fun bookAllClasses(@Path("id") id: Int, @Query("business_id") businessId: Int, @Query("user_student_id") userStudentId: Int): Observable<Business>

    @PUT("yclasses/{id}/book_class.json")
    fun bookClass(
        @Path("id") id: Int,
        @Query("business_id") businessId: Int,
        @Query("user_student_id") userStudentId: Int,
        @Query("ticket_id") ticketId: Int? = null,
        @Query("ticket_name") ticketName: String? = null
    ): Observable<Business>

    /**
     * Unlike the other class calls, this sends businessId under the user_id key and userStudentId
     * under the student_user_id key.
     */
    @PUT("yclasses/{id}/unbook_class.json")
    fun unBookClass(@Path("id") id: Int, @Query("user_id") businessId: Int, @Query("student_user_id") userStudentId: Int): Observable<Business>

    @PUT("yclasses/{id}/add_to_waiting.json")
    fun joinWaitingList(@Path("id") id: Int, @Query("business_id") businessId: Int, @Query("user_student_id") userStudentId: Int): Observable<Business>

    @PUT("yclasses/{id}/leave_waiting.json")
    fun leaveWaitingList(@Path("id") id: Int, @Query("business_id") businessId: Int, @Query("user_student_id") userStudentId: Int): Observable<Business>

    /**
     * Completable reports only success or failure and parses no body; optional arguments left null
     * are not sent.
     */
    @POST("yclasses/add_feedback.json")
    fun sendFeedback(
        @Query("y_id") id: Int,
        @Query("student_id") studentId: Int,
        @Query("anonymous") anonymous: Boolean? = null,
        @Query("comment") comment: String? = null,
        @Query("rating") rating: Int? = null
    ): Completable

    @POST("businesses/create_account.json")
    fun createAccount(@Query("business_id") businessId: Int): Observable<Business>

    @GET("yclasses/{id}/find_valid_tickets.json")
    fun studentTicketsForClass(@Path("id") id:  Int, @Query("business_id") businessId: Int): Observable<StudentTicketResponse>

    @GET("yclasses/class_preview.json")
    fun loadClassDetails(@Query("yclass_id") classId: Int): Observable<ClassTicketTypesResponse>

    /**
     * The id fills the businesses path segment, and the reply is read as a single Boolean.
     */
    @POST("businesses/{id}/close_student_account.json")
    fun leaveBusiness(@Path("id") id: Int): Observable<Boolean>

}
