/*
 * Declares the student REST endpoints as a Retrofit interface, where each method maps to one HTTP
 * call built from its path, query and body parameters. Results arrive as RxJava types: Observable
 * for most reads and updates, Single for creation and performance calls, and Completable where
 * only success or failure is reported. Four calls take month_shift and return PerformanceResponse:
 * reading performance, toggling a performance item, and saving or deleting a note.
 */
package com.welvidex.open.repository.Student

import com.welvidex.open.model.PerformanceResponse
import com.welvidex.open.repository.network.business.Booking
import com.welvidex.open.repository.network.invoice.PartnerSearchResult
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.TicketOpen

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface StudentsApi {

    /**
     * The search text goes in with_chars. Matches come back as id, name and photo entries wrapped
     * in StudentSearchResponse.
     */
    @GET("/students.json")
    fun findMatching(@Query("with_chars") search: String): Observable<StudentSearchResponse>

    @GET("/students/{id}.json")
    fun getStudent(
        @Path("id") id: Int, @Query("user_id") businessId: Int
    ): Observable<StudentResponse>

    /**
     * Retrofit omits any query parameter passed as null, so calling this with no arguments sends
     * no query parameters at all.
     */
    @GET("/students/export_data")
    fun getExportData(
        @Query("with_chars") chars: String? = null,
        @Query("bd") bd: String? = null,
        @Query("class_number") classNumber: String? = null,
        @Query("pt") pt: String? = null,
        @Query("active_only") activeOnly: Boolean? = null
    ): Observable<List<StudentsExportData>>

    @PUT("/students/{id}.json")
    fun updateStudent(
        @Path("id") id: Int, @Query("user_id") businessId: Int,
        @Body student: StudentOpen
    ): Observable<StudentResponse>

    /**
     * Uses the same PUT path as updateStudent, but sends no body and passes the photo as a query
     * parameter instead.
     */
    @PUT("/students/{id}.json")
    fun updateStudentPhoto(
        @Path("id") id: Int, @Query("user_id") businessId: Int, @Query("photo") photo: String
    ): Observable<StudentResponse>

    @GET("/students/search_partner.json")
    fun searchPartner(@Query("search") search: String): Observable<List<PartnerSearchResult>>

    @POST("/students.json")
    fun postStudent(
        @Body student: StudentOpen
    ): Single<StudentOpen>

    @POST("/students/{student_id}/tickets/new_ticket_in_class.json")
    fun sellTicketInClass(
        @Path("student_id") studentId: Int,
        @Query("class_id") classId: Int,
        @Body ticket: TicketOpen
    ): Observable<ClassOpen>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. The same applies to the performance, terms and note paths below.
     */
    @GET("yclasses/student_bookings.json")
    fun getStudentBookings(
        @Query("user_student_id") studentUserId: Int
    ): Observable<List<Booking>>

    @GET("students/{id}/performance_items.json")
    fun getStudentPerformance(
        @Path("id") studentId: Int,
        @Query("user_id") businessId: Int,
        @Query("month_shift") monthShift: Int
    ): Single<PerformanceResponse>

    @POST("students/{id}/accept_terms.json")
    fun acceptTerms(
        @Path("id") studentId: Int
    ): Completable

    /**
     * The isArchived=true query is fixed inside the path string, so every call sends it.
     */
    @PUT("/students/{id}?isArchived=true")
    fun archiveStudent(
        @Path("id") studentId: Int
    ): Completable

    @POST("/students/new_student_in_class.json")
    fun createStudentInClass(
        @Query("new_name") studentName: String,
        @Query("class_id") classId: Int
    ): Observable<ClassOpen>

    @POST("students/{id}/update_performance.json")
    fun updateStudentPerformance(
        @Path("id") studentId: Int,
        @Query("result_id") resultId: Int,
        @Query("class_plan_item_id") classPlanItemId: Int,
        @Query("checked") checked: Boolean,
        @Query("user_id") businessId: Int,
        @Query("month_shift") monthShift: Int
    ): Single<PerformanceResponse>

    /**
     * When noteId is null, Retrofit leaves note_id out of the request.
     */
    @POST("students/{id}/update_student_note.json")
    fun updateStudentNote(
        @Path("id") studentId: Int,
        @Query("user_id") businessId: Int,
        @Query("note_title") noteTitle: String,
        @Query("note_body") noteBody: String,
        @Query("note_date") noteDate: String,
        @Query("note_id") noteId: Int?,
        @Query("month_shift") monthShift: Int
    ): Single<PerformanceResponse>

    @POST("students/delete_student_note.json")
    fun deleteStudentNote(
        @Query("note_id") noteId: Int,
        @Query("month_shift") monthShift: Int
    ): Single<PerformanceResponse>
}
