/*
 * Declares the ticket type endpoints as a Retrofit interface that returns RxJava streams: listing
 * by business, fetching, creating, updating, deleting and checking a promo code, with every call
 * except listing and creating keyed by the ticket type id in the path.
 */
package com.welvidex.open.repository.resources

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketTypeApi {

    @GET("/ticket_type.json")
    fun getTicketTypes(@Query("business_id") businessId: Int): Observable<TicketTypesResponse>

    @GET("/ticket_type/{id}.json")
    fun getTicketType(@Path("id") ticketTypeId: Int): Observable<TicketTypeOpen>

    @POST("/ticket_type.json")
    fun postTicketType(@Body ticketType: TicketTypeOpen): Observable<TicketTypeOpen>

    @PUT("/ticket_type/{id}.json")
    fun updateTicketType(@Path("id") ticketTypeId: Int, @Body ticketType: TicketTypeOpen): Observable<TicketTypeOpen>

    /**
     * Same endpoint as the overload above, but the body holds only the keys of the given string
     * map instead of a whole serialized TicketTypeOpen.
     */
    @PUT("/ticket_type/{id}.json")
    fun updateTicketType(@Path("id") ticketTypeId: Int, @Body data: HashMap<String, String>): Observable<TicketTypeOpen>

    @DELETE("/ticket_type/{id}.json")
    fun deleteTicketType(@Path("id") ticketTypeId: Int): Completable

    /**
     * A POST with no body, where the promo code and student id travel in the query string.
     */
    @POST("/ticket_type/{id}/check_promo_code.json")
    fun checkPromoCode(@Path("id") ticketTypeId: Int, @Query("code") code: String, @Query("student_id") studentId: Int)
            : Observable<PromoCode>
}
