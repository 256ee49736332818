/*
 * Retrofit calls that add, change and remove rules nested under a class type, with the ids placed
 * in the path; create and update answer with the whole ClassTypeOpen rather than the rule alone.
 */
package com.welvidex.open.repository.resources

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RuleApi {

    /**
     * Retrofit leaves out a null query value, so passing null for teacherId or roomId sends no
     * teacher_id or room_id parameter at all.
     */
    @POST("/class_types/{id}/rules.json")
    fun postRule(
        @Path("id") id: Int,
        @Body rule: RuleOpen,
        @Query("teacher_id") teacherId: Int?,
        @Query("room_id") roomId: Int?
    ): Observable<ClassTypeOpen>

    @PUT("/class_types/{class_type_id}/rules/{rule_id}.json")
    fun updateRule(
        @Path("class_type_id") classTypeId: Int,
        @Path("rule_id") ruleId: Int,
        @Body rule: RuleOpen,
        @Query("teacher_id") teacherId: Int?,
        @Query("room_id") roomId: Int?
    ): Observable<ClassTypeOpen>

    @DELETE("/class_types/{class_type_id}/rules/{id}.json")
    fun deleteRule(@Path("class_type_id") classTypeId: Int, @Path("id") id: Int): Completable
}
