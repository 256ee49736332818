/*
 * Retrofit declaration of the room endpoints: listing and creating return RoomOpen values as
 * RxJava Observables, update addresses one room by its id in the path, and delete reports only
 * completion or error.
 */
package com.welvidex.open.repository.resources

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RoomApi {
    @GET("/rooms.json")
    fun getRooms(): Observable<List<RoomOpen>>

    @POST("/rooms.json")
    fun postRoom(@Body room: RoomOpen): Observable<RoomOpen>

    @PUT("/rooms/{id}.json")
    fun updateRoom(@Path("id") id: Int, @Body room: RoomOpen): Observable<RoomOpen>

    @DELETE("/rooms/{id}.json")
    fun deleteRoom(@Path("id") id: Int): Completable
}
