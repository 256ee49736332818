/*
 * Retrofit endpoints for listing a business's class types, reading one, creating, updating and
 * deleting it. Each call returns an RxJava Observable except delete, which returns a Completable.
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
import retrofit2.http.Query

interface ClassTypeApi {
	
	@GET("/class_types.json")
	fun getClassTypes(@Query("business_id") businessId: Int): Observable<List<ClassTypeOpen>>
	
	@GET("/class_types/{id}.json")
	fun getClassType(@Path("id") id: Int): Observable<ClassTypeOpen>
	
	/**
	 * Ticket type ids go in the tt_ids query beside the JSON body. The null default leaves the
	 * parameter out, as it does for updateClassType.
	 */
	@POST("/class_types.json")
	fun postClassType(@Body classType: ClassTypeOpen, @Query("tt_ids") ticketTypeIds: String? = null): Observable<ClassTypeOpen>
	
	@PUT("/class_types/{id}.json")
	fun updateClassType(@Path("id") id: Int, @Body classType: ClassTypeOpen, @Query("tt_ids") ticketTypeIds: String? = null): Observable<ClassTypeOpen>
	
	@DELETE("/class_types/{id}.json")
	fun deleteClassType(@Path("id") id: Int): Completable
}
