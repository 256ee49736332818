/*
 * Fetches one user's data overview between two date strings. The leading slash makes Retrofit
 * resolve the path from the host root, ignoring any path in the base URL.
 */
package com.welvidex.open.repository.network.reports

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReportApi {

    @GET("/users/{user_id}/data_overview.json")
    fun getOverview(
        @Path("user_id")user_id: Int,
        @Query("date_start") start: String,
        @Query("date_end") end: String): Observable<ReportData>
}
