/*
 * Retrofit declarations for the class endpoints: weekly schedules and attendance, class and
 * workshop lists by date range, registering and unregistering students, and reading, creating,
 * updating and deleting one class. Every call returns an RxJava Observable of the decoded reply,
 * except delete, which returns a Completable. The light variants hit the same paths as their full
 * ones but add light=t and decode to ClassLight.
 */
package com.welvidex.open.repository.resources

import com.welvidex.open.repository.teacher.ClassLight
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Calendar
import java.util.Date

interface ClassApi {
	
	@GET("/yclasses/schedule.json")
	fun weekClasses(@Query("shift") shift: Int):  Observable<ScheduleResponse>
	
	/**
	 * The fixed query client_app=true sits in the path. The date default is computed at each call,
	 * so Kotlin callers that leave it out send the current moment.
	 */
	@GET("/yclasses/client_schedule.json?client_app=true")
	fun clientSchedule(@Query("shift") shift: Int,
	                   @Query("business_id") businessId: Int,
	                   @Query("date") date: Date = Calendar.getInstance().time): Observable<ScheduleResponse>
	
	@GET("/yclasses/cur_week_attendance.json")
	fun attendanceThisWeek(): Observable<AttendanceResponse>
	
	/**
	 * Same endpoint as getClasses, but schedule=t is always sent and light entities come back.
	 */
	@GET("/yclasses.json?schedule=t")
	fun getSchedule(@Query("date1") start: String?,
	                @Query("date2") end: String?): Observable<List<ClassLight>>
	
	@GET("/yclasses.json")
	fun getClasses(@Query("date1") start: String?,
	               @Query("date2") end: String?,
	               @Query("names") names: String?): Observable<List<ClassOpen>>
	
	/**
	 * retrieve light entities
	 */
	@GET("/yclasses.json")
	fun getClassesLight(@Query("date1") start: String?,
	                    @Query("date2") end: String?,
	                    @Query("names") names: String?,
	                    @Query("light") report: String? = "t"): Observable<List<ClassLight>>
	
	@GET("/yclasses/workshops.json")
	fun getWorkshops(@Query("date1") start: String?,
	               @Query("date2") end: String?,
	               @Query("names") names: String?): Observable<List<ClassOpen>>
	
	/**
	 * retrieve light entities
	 */
	@GET("/yclasses/workshops.json")
	fun getWorkshopsLight(@Query("date1") start: String?,
	                    @Query("date2") end: String?,
	                    @Query("names") names: String?,
	                    @Query("light") report: String? = "t"): Observable<List<ClassLight>>
	
	/**
	 * Unlike registerStudent, this uses the path without .json and decodes a SelfCheckInResponse.
	 * It also adds self_checkin, which is true unless the caller overrides it.
	 */
	@PUT("/yclasses/{id}/register_student")
	fun checkIn(@Path("id") classId: Int,
	            @Query("student_id") studentId: Int,
	            @Query("self_checkin") selfCheckin: Boolean? = true): Observable<SelfCheckInResponse>
	
	@PUT("/yclasses/{id}/unregister_student.json")
	fun unregisterStudent(@Path("id") classId: Int,
	                      @Query("student_id") studentId: Int): Observable<ClassOpen>
	
	@PUT("/yclasses/{id}/register_student.json")
	fun registerStudent(@Path("id") classId: Int,
	                    @Query("student_id") studentId: Int): Observable<ClassOpen>
	
	@GET("/yclasses/{id}.json")
	fun getClass(@Path("id") id: Int): Observable<ClassOpen>
	
	/**
	 * Shares its body type with postYclass; here the id also goes in the path.
	 */
	@PUT("/yclasses/{id}.json")
	fun updateYclass(@Path("id") id: Int, @Body yclass: ClassOpenUpdateBody): Observable<ClassOpen>
	
	@POST("/yclasses.json")
	fun postYclass(@Body yclass: ClassOpenUpdateBody): Observable<ClassOpen>
	
	/**
	 * Only success or failure is reported; any reply body is ignored.
	 */
	@DELETE("/yclasses/{id}.json")
	fun deleteYclass(@Path("id") id: Int): Completable
}
