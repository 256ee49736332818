/*
 * Retrofit calls for tickets nested under a student: creating one answers with the updated
 * StudentOpen, while update and delete report only completion or error.
 */
package com.welvidex.open.repository.resources

import com.welvidex.open.repository.Student.StudentOpen

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TicketApi {
    @POST("/students/{student_id}/tickets.json")
    fun postTicket(
        @Path("student_id") studentId: Int,
        @Body ticket: TicketOpen
    ): Observable<StudentOpen>

    /**
     * Update needs both the student id and the ticket id in the path, and reports only success or
     * failure.
     */
    @PUT("/students/{student_id}/tickets/{ticket_id}.json")
    fun updateTicket(
        @Path("student_id") studentId: Int,
        @Path("ticket_id") ticketId: Int,
        @Body ticket: TicketOpen
    ): Completable

    @DELETE("/students/{student_id}/tickets/{ticket_id}.json")
    fun deleteTicket(
        @Path("student_id") studentId: Int,
        @Path("ticket_id") ticketId: Int
    ): Completable
}
