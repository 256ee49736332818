/*
 * Retrofit interface that declares the REST endpoints for income and expense records, with paths
 * relative to the Retrofit base URL. The two groups mirror each other: list, get by id, create,
 * update and delete. Reads return Observable streams of parsed models. Writes return Completable,
 * which reports only success or error.
 */
package com.welvidex.open.repository.network.incomes

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IncomeExpenseApi {

    // Incomes
    @GET("incomes.json")
    fun getIncomes(@Query("start") start: String, @Query("end") end: String, @Query("pt") pt: String? = null): Observable<List<IncomeOpen>>

    /**
     * The id fills the {id} path segment, so incomes/5.json fetches income 5.
     */
    @GET("incomes/{id}.json")
    fun getIncome(@Path("id") id: Int): Observable<IncomeOpen>

    /**
     * The income is serialized as the request body, and a new income can leave id null.
     */
    @POST("incomes.json")
    fun postIncome(@Body income: IncomeOpen): Completable

    /**
     * The path id, not the body's id field, picks the record to replace.
     */
    @PUT("incomes/{id}.json")
    fun updateIncome(@Path("id") id: Int, @Body income: IncomeOpen): Completable

    @DELETE("incomes/{id}.json")
    fun deleteIncome(@Path("id") id: Int): Completable


    // Expenses
    @GET("expenses.json")
    fun getExpenses(@Query("start") start: String, @Query("end") end: String, @Query("pt") pt: String? = null): Observable<List<ExpenseOpen>>

    /**
     * Fetches one expense by its path id.
     */
    @GET("expenses/{id}.json")
    fun getExpense(@Path("id") id: Int): Observable<ExpenseOpen>

    @POST("expenses.json")
    fun postExpense(@Body expense: ExpenseOpen): Completable

    @PUT("expenses/{id}.json")
    fun updateExpense(@Path("id") id: Int, @Body expense: ExpenseOpen): Completable

    @DELETE("expenses/{id}.json")
    fun deleteExpense(@Path("id") id: Int): Completable
}
