/*
 * A ViewModel for one business screen that sends each request on the io scheduler and delivers the
 * result on the main thread. Results, progress and failures go out through PublishSubjects. The
 * lateinit business field holds the last Business received, and most calls read its id when they
 * are invoked, so getBusiness must succeed before them. Only getBusiness, loadStudentTickets,
 * loadClassDetails and login add their subscriptions to the shared composite that stop() clears.
 * The other request methods hand their Disposable back to the caller, who is responsible for
 * disposing it.
 */
package com.welvidex.open.activity.business

import android.os.Build
import androidx.lifecycle.ViewModel
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.welvidex.open.BuildConfig
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.model.PaymentSession
import com.welvidex.open.repository.network.Login.LoginData
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserApi
import com.welvidex.open.repository.network.OpenNews
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessApi
import com.welvidex.open.repository.network.payment.PaymentApi
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTicketTypesResponse
import com.welvidex.open.repository.resources.ScheduleResponse
import com.welvidex.open.repository.resources.TicketOpen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class BusinessActivityViewModel @Inject constructor(
        private val userApi: UserApi,
        private val businessApi: BusinessApi,
        private val paymentApi: PaymentApi,
        val rxp: RxSharedPreferences,
) : ViewModel() {

    /**
     * Set by getBusiness, createAccount and every booking or waiting-list call on success. Reading
     * it before the first assignment throws UninitializedPropertyAccessException in the caller's
     * thread, before any request is sent.
     */
    lateinit var business: Business

    /**
     * Holds only the subscriptions whose lifetime stop() controls; Disposables returned by other
     * methods are not added here.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * PublishSubjects do not replay, so a view must subscribe before triggering a request, or it
     * misses the events emitted earlier. Every request method reports its failure here.
     */
    val onError = PublishSubject.create<Throwable>()
    val onSuccess = PublishSubject.create<Boolean>()
    val onLoggedIn = PublishSubject.create<Boolean>()
    val onLoading = PublishSubject.create<Boolean>()
    val onFeedbackSent = PublishSubject.create<Boolean>()
    val onBusinessLoaded = PublishSubject.create<Business>()
    val onPaymentSessionLoaded = PublishSubject.create<PaymentSession>()
    /**
     * Carries the class that was passed in, so the receiver knows which class the ticket list
     * belongs to.
     */
    val onStudentTicketsLoaded = PublishSubject.create<Pair <ClassOpen, List <TicketOpen>>>()
    val onClassDetailsLoaded = PublishSubject.create<Pair<ClassTicketTypesResponse, ClassOpen>>()
    val onScheduleLoaded = PublishSubject.create<ScheduleResponse>()
    val onGoToDiscover = PublishSubject.create<Boolean>()

    /**
     * Sends the app's version code and the device model along with the id. On success the result
     * becomes the stored business.
     */
    fun getBusiness(id: Int) {
        subscriptions.add(
                businessApi.getBusiness(id, BuildConfig.VERSION_CODE, Build.MODEL)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            onLoading.onNext(true)
                        }
                        .subscribe({
                            // The field is assigned before the event is emitted, so subscribers
                            // that read business see the new value.
                            business = it
                            onBusinessLoaded.onNext(business)
                        }) {
                            onError.onNext(it)
                        }
        )
    }

    fun loadStudentTickets(yclass: ClassOpen, businessId: Int) {
        subscriptions.add(
                businessApi.studentTicketsForClass(yclass.id.orMinusOne(), businessId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            onLoading.onNext(true)
                        }
                        .subscribe({
                            // A null ticket list from the response is replaced by an empty one, so
                            // receivers always get a non-null list.
                            onStudentTicketsLoaded.onNext(
                                    Pair(yclass, it.tickets ?: emptyList())
                            )
                        }) {
                            onError.onNext(it)
                        }
        )
    }

    fun loadClassDetails(yclass: ClassOpen) {
        subscriptions.add(
                businessApi.loadClassDetails(yclass.id.orMinusOne())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            onLoading.onNext(true)
                        }
                        .subscribe({
                            // The pair holds the response first and the class second, the reverse
                            // of the order in onStudentTicketsLoaded.
                            onClassDetailsLoaded.onNext(Pair(it, yclass))
                        }) {
                            onError.onNext(it)
                        }
        )
    }

    /**
     * Returns the chain without subscribing to it, so no events go through the subjects. The
     * caller subscribes and disposes it, and stop() does not reach it.
     */
    fun getOpenNews(): Observable<OpenNews> {
        return userApi.getOpenNews()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The API receives anonymous, comment and rating in a different order than this method's
     * parameters. Only rating has a default, so comment and anonymous must still be passed, even
     * as null.
     */
    fun sendFeedback(classId: Int, studentId: Int, rating : Int? = null, comment : String?, anonymous: Boolean?): Disposable {
        return businessApi.sendFeedback(classId, studentId, anonymous, comment, rating)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    // Loading is switched off before onFeedbackSent fires, so a screen closing on
                    // that event sees no spinner left on.
                    onLoading.onNext(false)
                    onFeedbackSent.onNext(true)
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Returns the result of CompositeDisposable.add; stop() cancels a login request still running.
     */
    fun login(data: LoginData): Boolean {
        // Saves the user and token before emitting, so listeners of onLoggedIn and onSuccess can
        // already read them from preferences. No loading events are sent for login.
        return subscriptions.add(
                userApi.login(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // When the response has no user, nothing is stored for it, but the
                            // token is still saved.
                            saveUserSession(it.user)
                            saveUserToken(it.auth_token)
                            onLoggedIn.onNext(true)
                            onSuccess.onNext(true)
                        }) {
                            onError.onNext(it)
                        }
        )
    }

    private fun saveUserToken(authToken: String) {
        // Overwrites any token stored earlier under this key.
        rxp.getString("API_USER_TOKEN").set(authToken)
    }

    /**
     * Clearing cancels the running requests; the composite stays usable, so getBusiness,
     * loadStudentTickets, loadClassDetails or login work again for a recreated activity.
     */
    fun stop() {
        subscriptions.clear()
    }

    private fun saveUserSession(user: User?) {
        user?.let {
            // The whole User is stored as one JSON string, so a reader must parse it back with
            // Gson into the same class.
            val gson = Gson()
            rxp.getString("current_api_user").set(gson.toJson(it))
        }
    }

    /**
     * The request uses the current business id, for example bookClass(12, 7, shift = 3) books
     * class 12 for user 7 with a null ticket id and name. On success the returned Business
     * replaces the field and is emitted. Then getSchedule(3) sends onLoading(true) and later
     * onScheduleLoaded.
     */
    fun bookClass(classId: Int, studentUserId: Int, shift: Int? = null, ticketId : Int? = null, ticketName : String? = null): Disposable {
        return businessApi.bookClass(classId, business.id.orMinusOne(), studentUserId, ticketId, ticketName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    // getSchedule reads business again, so the schedule is fetched for the id in
                    // the fresh response.
                    if (shift != null) getSchedule(shift)
                    onLoading.onNext(false)
                    // Recorded after the assignment, so the stored id comes from the response, not
                    // from the business the request was sent for.
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Follows the same pattern as bookClass: it replaces and emits business, reloads the schedule
     * when shift is given, and records the business id.
     */
    fun joinWaitingList(classId: Int, studentUserId: Int, shift: Int? = null): Disposable {
        return businessApi.joinWaitingList(classId, business.id.orMinusOne(), studentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    if (shift != null) getSchedule(shift)
                    onLoading.onNext(false)
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Has the same success path as joinWaitingList. Only the endpoint called differs.
     */
    fun leaveWaitingList(classId: Int, studentUserId: Int, shift: Int? = null): Disposable {
        return businessApi.leaveWaitingList(classId, business.id.orMinusOne(), studentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    if (shift != null) getSchedule(shift)
                    onLoading.onNext(false)
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Takes a single class id and replaces business with the response. Then, like bookClass, it
     * can reload the schedule and records the id.
     */
    fun bookAllClasses(classId: Int, studentUserId: Int, shift: Int? = null): Disposable {
        return businessApi.bookAllClasses(classId, business.id.orMinusOne(), studentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    if (shift != null) getSchedule(shift)
                    onLoading.onNext(false)
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * On success it only replaces and emits business and, when shift is given, reloads the
     * schedule. No loading-off event or stored id follows here unless getSchedule runs.
     */
    fun unBookClass(classId: Int, studentUserId: Int, shift: Int? = null): Disposable {
        return businessApi.unBookClass(classId, business.id.orMinusOne(), studentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    if (shift != null) getSchedule(shift)
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Fetches the schedule for the current business id and the given shift. Its success path is
     * the only one that emits onScheduleLoaded.
     */
    fun getSchedule(shift: Int): Disposable {
        return businessApi.getSchedule(business.id.orMinusOne(), shift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    onScheduleLoaded.onNext(it)
                    onLoading.onNext(false)
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Needs only the stored business; the returned Business replaces it, and its id is recorded.
     */
    fun createAccount(): Disposable {
        return businessApi.createAccount(business.id.orMinusOne())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    business = it
                    onBusinessLoaded.onNext(business)
                    onLoading.onNext(false)
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Sends the ticket's type id, the current business id, the user and the ticket's start and end
     * as given. The optional class rides along on the result.
     */
    fun requestPaymentSession(
            ticket: TicketOpen,
            userId: Int,
            yclass: ClassOpen? = null,
    ): Disposable {
        return paymentApi.requestPaymentSession(
                ticket.ticketTypeId.orMinusOne(),
                business.id.orMinusOne(),
                userId,
                ticket.start,
                ticket.end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    // The response object is changed in place before it is emitted, so the
                    // receiver knows which class, if any, the payment was requested for. The value
                    // is null otherwise.
                    it.yclass = yclass
                    onPaymentSessionLoaded.onNext(it)
                    onLoading.onNext(false)
                    rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                }) {
                    onError.onNext(it)
                }
    }

    /**
     * Success discards the response and only emits onGoToDiscover, leaving business unchanged and
     * loading still on.
     */
    fun leaveBusiness(): Disposable {
        return businessApi.leaveBusiness(business.id.orMinusOne())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({
                    onGoToDiscover.onNext(true)
                }) {
                    onError.onNext(it)
                }
    }

}
