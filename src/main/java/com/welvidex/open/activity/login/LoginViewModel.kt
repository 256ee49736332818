/*
 * Wraps UserApi's login, invite, sign-up, password and logo calls so each returned stream runs its
 * request on the io scheduler and delivers on the main thread. Nothing is sent until the caller
 * subscribes, and the caller owns disposal. Only login writes to RxSharedPreferences on its own:
 * on success it stores the user as JSON and the auth token before the caller's success handler
 * runs. The last used email is stored only when the caller invokes saveLastLoginData.
 */
package com.welvidex.open.activity.login

import androidx.lifecycle.ViewModel
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.welvidex.open.extensions.cleanUpEmail
import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.repository.network.Login.ForgotData
import com.welvidex.open.repository.network.Login.InviteResponse
import com.welvidex.open.repository.network.Login.LoginData
import com.welvidex.open.repository.network.Login.LoginResponse
import com.welvidex.open.repository.network.Login.ResetData
import com.welvidex.open.repository.network.Login.SignUpData
import com.welvidex.open.repository.network.Login.SignUpResponse
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    private val userApi: UserApi,
    val rxp: RxSharedPreferences
) : ViewModel() {

    /**
     * doOnSuccess comes after observeOn, so both preference writes happen on the main thread and
     * only after a successful response. An error leaves stored values untouched.
     */
    fun login(email: String, pass: String, locale: String, state: String): Single<LoginResponse> {
        return userApi.login(LoginData(email, pass, locale, state))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                saveUserSession(it.user)
                saveUserToken(it.auth_token)
            }
    }

    fun inviteCheck(code: String): Single<InviteResponse> {
        return userApi.inviteCheck(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun saveLastLoginData(email: String) {
        rxp.getString("last_email_used").set(email)
        // The password is not kept on the device; one stored by an earlier version is removed.
        rxp.getString("last_pass_used").delete()
    }

    fun register(
        name: String,
        email: String,
        pass: String, locale: String, state: String
    ): Single<SignUpResponse> {
        // The password is sent twice and the timestamp is the device's current time in
        // toDatabaseFormat. Only here is the email passed through cleanUpEmail; login sends it as
        // given.
        return userApi.signUp(
            SignUpData(
                cleanUpEmail(email),
                pass,
                pass, "c", Calendar.getInstance().time.toDatabaseFormat(), name, locale, state
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun resetPassword(resetData: ResetData): Completable {
        return userApi.reset(resetData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun forgotPassword(email: String): Completable {
        return userApi.forgot(ForgotData(email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun saveUserSession(user: User?) {
        // A null user writes nothing, so user JSON from an earlier login stays in place while the
        // token is still replaced.
        if (user != null) {
            val gson = Gson()
            rxp.getString("current_api_user").set(gson.toJson(user))
        }
    }


    /**
     * Overwrites any earlier token unconditionally, since authToken is a non-null String.
     */
    private fun saveUserToken(authToken: String) {
        rxp.getString("API_USER_TOKEN")
            .set(authToken)
    }

    fun getLogo(businessId: Int): Observable<String> {
        // Uses the same threading as the other calls; the caller subscribes and receives the logo
        // value on the main thread.
        return userApi.getLogo(businessId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
