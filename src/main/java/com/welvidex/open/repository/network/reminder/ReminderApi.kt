/*
 * Retrofit endpoints for reminders: listing a student's unpaid classes, creating a reminder from a
 * JSON body, and deleting one by id.
 */
package com.welvidex.open.repository.network.reminder

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReminderApi {

    @GET("reminders/unpaid_classes.json")
    fun getUnpaidClasses(@Query("student_id") studentId: Int): Observable<List<ReminderListItem>>

    /**
     * A Completable signals only success or error, so any response body is discarded.
     */
    @POST("reminders.json")
    fun postReminder(@Body reminderPostBody: ReminderPostBody): Completable

    @DELETE("reminders/{id}.json")
    fun deleteReminder(@Path("id") reminderId: Int): Completable
}
