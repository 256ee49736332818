/*
 * Backs the main screen with RxJava calls to the user and business APIs, running each request on
 * the IO scheduler and delivering results on the main thread. Login stores the session and the
 * token in RxSharedPreferences, then chains a business list load whose result reaches the view
 * through onBusinessesLoaded. Methods that return an Observable do nothing until the caller
 * subscribes, and the caller owns disposal. Methods that return a Disposable start at once. Only
 * the business load chained from login is tracked in subscriptions, which stop clears.
 */
package com.welvidex.open.activity.main_activity

import androidx.lifecycle.ViewModel

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.welvidex.open.repository.network.Login.LoginData
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserApi
import com.welvidex.open.repository.network.Login.UserResponse
import com.welvidex.open.repository.network.business.BookingPreview
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class MainActivityViewModel @Inject constructor(private val userApi: UserApi, private val businessApi: BusinessApi, val rxp: RxSharedPreferences) : ViewModel() {
    //Just a place to dump all our observables
    private val subscriptions = CompositeDisposable()

    /**
     * PublishSubjects replay nothing, so the view must subscribe before calling login or
     * getBusinesses, or it misses the events.
     */
    val onError = PublishSubject.create<Throwable>()
    val onLoginError = PublishSubject.create<Throwable>()
    val onSuccess = PublishSubject.create<Boolean>()
    val onLoggedIn = PublishSubject.create<Boolean>()
    val onBusinessLoggedIn = PublishSubject.create<Boolean>()
    val onLoading = PublishSubject.create<Boolean>()
    val onClose = PublishSubject.create<Boolean>()
    val onBusinessesLoaded = PublishSubject.create<List<Business>>()
    val onStateChanged = PublishSubject.create<Boolean>()
    val onAccountExist = PublishSubject.create<Boolean>()

    /**
     * Starts empty. Each successful getBusinesses result replaces it whole, so it holds the last
     * loaded list for code that reads it after the event.
     */
    var businesses: List<Business>

    init {
        this.businesses = listOf()
    }


    fun getBookingPreview(userId: Int): Observable<List<BookingPreview>> {
        return userApi.bookingPreview(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The returned Disposable is not added to subscriptions, so the caller must dispose it to
     * cancel the request. Failures go to onLoginError rather than onError.
     */
    fun login(data: LoginData): Disposable {
        return userApi.login(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loginData ->
                if (userIsBusiness(loginData.user)) {
                    // Business accounts only get this event: no session, no token and no business
                    // list are stored.
                    onBusinessLoggedIn.onNext(true)
                } else {
                    //Save the user locally
                    saveUserSession(loginData.user)

                    //we also need to store the Authentication Token
                    saveUserToken(loginData.auth_token)

                    //Fire the listener of on logged in
                    onLoggedIn.onNext(true)

                    //Fire the listener of on success
                    onSuccess.onNext(true)

                    // Added to subscriptions, so stop() cancels this request too.
                    subscriptions.add(this.getBusinesses())
                }
            },
            { e ->
                onLoginError.onNext(e)
            })
    }

    private fun userIsBusiness(user: User): Boolean {
        // Any userType other than exactly "c" counts as a business account.
        return user.userType != "c"
    }

    private fun saveUserToken(authToken: String) {
        // Overwrites any token stored by an earlier login.
        rxp.getString("API_USER_TOKEN").set(authToken)
    }

    /**
     * Clearing cancels the running requests and keeps the composite usable, so the view model kept
     * for a recreated activity still works.
     */
    fun stop() {
        //We clear all subscriptions of the destroyed activity
        subscriptions.clear()
    }

    private fun saveUserSession(user: User?) {
        // A null user leaves the previously stored session as it was.
        if (user != null) {
            //We store it locally
            val gson = Gson()
            var json = gson.toJson(user)
            rxp.getString("current_api_user").set(json)
        }

    }

    fun getBusinesses(): Disposable {
        // doOnSubscribe emits onLoading(true) as soon as the request is subscribed, before any
        // response arrives.
        return this.businessApi.getBusinesses().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }.subscribe({
                    //ONSUCCESS
                    businesses = it
                    // Emits the same list that was just stored in businesses.
                    this.onBusinessesLoaded.onNext(businesses)
                }, { e ->
                    //ONERROR
                    this.onError.onNext(e)
                })

    }

    fun sendToken(userId: Int, token: String): Observable<UserResponse> {
        // The update carries only the android_token field.
        val params = hashMapOf("android_token" to token)
        return this.userApi.updateUser(userId, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

}
