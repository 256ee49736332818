/*
 * Declares the HTTP endpoints for login, profile, messaging, account, team and metrics calls as a
 * Retrofit interface, whose implementation Retrofit generates at runtime. Each method sends one
 * request per subscription to its RxJava result: Single for login, invite check and sign-up,
 * Completable where only success matters, Observable elsewhere. Paths starting with "/" resolve
 * from the host root, while the two without a leading slash resolve relative to the base URL's
 * path.
 */
package com.welvidex.open.repository.network.Login

import com.welvidex.open.model.OpenMessage
import com.welvidex.open.repository.network.OpenNews
import com.welvidex.open.repository.network.business.BookingPreview

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    @POST("/auth/login.json")
    fun login(@Body loginData: LoginData): Single<LoginResponse>

    @GET("/auth/auth_with_invite.json")
    fun inviteCheck (@Query("invite") code : String): Single<InviteResponse>

    //  User ============================================================================
    @GET("/users/current.json")
    fun getUser() : Observable<UserResponse>

    @GET("/users/{id}.json")
    fun getUser (@Path("id") id: Int?) : Observable<UserResponse>

    @PUT("/users/{id}.json")
    fun updateUser (@Path("id") id: Int, @Body profileData: ProfileData): Observable<UserResponse>

    /**
     * Same PUT as the ProfileData overload; here the body is a string map, so only the keys
     * present in it are sent.
     */
    @PUT("/users/{id}.json")
    fun updateUser (@Path("id") id: Int, @Body data : HashMap<String, String>): Observable<UserResponse>

    @GET("businesses/logo_for.json")
    fun getLogo (@Query("business_id") id: Int) : Observable<String>

    /**
     * Sends the currency as a "cur" query parameter on a PUT with no body.
     */
    @PUT("/users/{id}.json")
    fun updateUserCurrency (@Path("id") id: Int, @Query("cur") cur : String): Observable<UserResponse>

    @PUT("/users/{id}/update_locale.json")
    fun updateUserLocale (@Path("id") id: Int, @Query("locale") loc : String): Observable<UserResponse>

    @GET("/open_messages/student_messages.json")
    fun getMessages (@Query("student_id") studioID : Int) : Observable<ArrayList<OpenMessage>>

    /**
     * The message text travels in the query string, URL-encoded by Retrofit, and the reply is the
     * message list.
     */
    @POST("/open_messages/send_message_as_student.json")
    fun sendMessage (@Query("id") studioID : Int, @Query("message") message : String) : Observable<ArrayList<OpenMessage>>

    @GET("/users/client_news.json")
    fun getOpenNews() : Observable<OpenNews>


    // Registration etc. ===============================================================================

    @POST("/password/forgot.json")
    fun forgot(@Body data: ForgotData): Completable

    @POST("/password/reset.json")
    fun reset(@Body data: ResetData): Completable

    @POST("/users/rem_account.json")
    fun deleteAccount () : Completable

    @POST("/signup.json")
    fun signUp(@Body signUpData: SignUpData): Single<SignUpResponse>

    // Business ==============================================================

    @GET("users/{id}/bookings_preview.json")
    fun bookingPreview(@Path("id") userId: Int): Observable<List<BookingPreview>>

    // Team =================================================================
    @GET("/users/{id}/get_team.json")
    fun getTeam (@Path("id") id: Int) : Observable<TeamResponse>

    @POST("/users/{id}/add_team_member.json")
    fun addTeamMember (@Path("id") id: Int, @Query("member_email") email : String, @Query("member_role") role : String) : Observable<TeamResponse>

    /**
     * Like addTeamMember, identifies the member by email in the query and replies with the team.
     */
    @POST ("/users/{id}/delete_team_member.json")
    fun deleteTeamMember (@Path("id") id: Int,  @Query("member_email") email : String) : Observable<TeamResponse>

    // Metrics ==============================================================

    @GET("/users/{id}/ticket_sales.json")
    fun getTicketSales (@Path("id") id: Int, @Query("start") start: String, @Query("end") end : String) : Observable<TicketSales>

    }
