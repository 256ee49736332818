/*
 * Retrofit interface for teacher records on the /teachers JSON endpoints: list, fetch, create,
 * update and delete, returned as RxJava streams. Create and both updates emit the TeacherOpen the
 * server returns, while delete emits only completion or an error.
 */
package com.welvidex.open.repository.teacher

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TeacherApi {

    @GET("/teachers.json")
    fun getTeachers(): Observable<List<TeacherOpen>>

    @GET("/teachers/{id}.json")
    fun getTeacher(@Path("id") id: Int): Observable<TeacherOpen>

    @PUT("/teachers/{id}.json")
    fun updateTeacher(
        @Path("id") id: Int,
        @Body teacher: TeacherOpen
    ): Observable<TeacherOpen>

    /**
     * Uses the same PUT path as updateTeacher, but sends the photo as a query parameter with no
     * body, and Retrofit omits the parameter when photo is null.
     */
    @PUT("/teachers/{id}.json")
    fun updateTeacherPhoto(
        @Path("id") id: Int,
        @Query("photo") photo: String?
    ): Observable<TeacherOpen>

    @POST("/teachers.json")
    fun postTeacher(
        @Body teacher: TeacherOpen
    ): Observable<TeacherOpen>

    @DELETE("/teachers/{id}.json")
    fun deleteTeacher(@Path("id") id: Int): Completable
}
