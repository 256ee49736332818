/*
 * Runs the network calls behind a class schedule screen. Each method that subscribes itself starts
 * one request from the injected APIs on the IO scheduler and handles the result on the main
 * thread. It reports back only through the PublishSubject fields the view listens to, sending true
 * to onLoading on subscribe and any failure to onError. The business field ties the calls
 * together: getBusiness must succeed before requestPaymentSession, bookClass, joinWaitingList,
 * bookAllClasses or sendFeedback, because those read business.id to store it under
 * last_action_business_id. Most methods return their Disposable, so the caller owns cancellation.
 */
package com.welvidex.open.activity.schedule

import androidx.lifecycle.ViewModel
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.model.PaymentSession
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessApi
import com.welvidex.open.repository.network.payment.PaymentApi
import com.welvidex.open.repository.resources.ClassApi
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTicketTypesResponse
import com.welvidex.open.repository.resources.ClassTypeApi
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.resources.ScheduleResponse
import com.welvidex.open.repository.resources.TicketOpen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * rxp is public, and this class writes last_action_business_id into it after several successful
 * actions.
 */
class ScheduleViewModel @Inject constructor(
    private val classApi : ClassApi,
    private val classTypeApi : ClassTypeApi,
    private val businessApi : BusinessApi,
    private val paymentApi : PaymentApi,
    val rxp : RxSharedPreferences
) : ViewModel(){

    /**
     * PublishSubjects deliver only to observers subscribed at emission time and replay nothing, so
     * the view must subscribe before triggering a call or the result is lost.
     */
    val onError : PublishSubject<Throwable> = PublishSubject.create()
    val onSuccess : PublishSubject<Boolean> = PublishSubject.create()
    val onLoggedIn : PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Gets true whenever a request is subscribed. Only some success paths send false afterwards
     * and no error path does, so a listener on onError has to decide when loading ends.
     */
    val onLoading : PublishSubject<Boolean> = PublishSubject.create()
    val onFeedbackSent : PublishSubject<Boolean> = PublishSubject.create()
    val onReloadSchedule : PublishSubject<Boolean> = PublishSubject.create()
    val onScheduleLoaded : PublishSubject<ScheduleResponse>  = PublishSubject.create()
    val onShowMessage : PublishSubject<String>  = PublishSubject.create()
    val onShowTicketOptions : PublishSubject<Business>  = PublishSubject.create()
    val onBusinessLoaded : PublishSubject<Business>  = PublishSubject.create()
    /**
     * Pairs the API response with the ClassOpen it was requested for, so the receiver knows which
     * class the details belong to.
     */
    val onClassDetailsLoaded : PublishSubject<Pair<ClassTicketTypesResponse, ClassOpen>> = PublishSubject.create()
    val onStudentTicketsLoaded : PublishSubject<Pair<ClassOpen, List<TicketOpen>>> = PublishSubject.create()
    val onPaymentSessionLoaded : PublishSubject<PaymentSession> = PublishSubject.create()

    // Set by getBusiness(); its id is stored as the last business acted on
    private lateinit var business : Business

    /**
     * Delivers its result only through onStudentTicketsLoaded and returns no Disposable, so the
     * caller cannot cancel it.
     */
    fun loadStudentTickets(yclass : ClassOpen, businessId: Int){
        businessApi.studentTicketsForClass(yclass.id.orMinusOne(), businessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({
                // A null tickets list becomes an empty list, so receivers never get null; the
                // class is the first element of the pair.
                onStudentTicketsLoaded.onNext((yclass to (it.tickets ?: emptyList())))
            },{
                onError.onNext(it)
            })
    }

    /**
     * Reads business.id to build the request and again on success, so it needs a completed
     * getBusiness. The ticket supplies the type id and the start and end values.
     */
    fun requestPaymentSession(ticket : TicketOpen, userId : Int, yclass: ClassOpen?=null): Disposable {
        return paymentApi.requestPaymentSession(
            ticket.ticketTypeId.orMinusOne(),
            business.id.orMinusOne(),
            userId,
            ticket.start,
            ticket.end
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoading.onNext(true)
            }.subscribe({
                // Attaches the optional class to the session before emitting, so receivers see
                // null when yclass was not passed.
                it.yclass = yclass
                onPaymentSessionLoaded.onNext(it)
                onLoading.onNext(false)
                rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
            },{
                onError.onNext(it)
            })
    }

    fun getBusiness(id : Int): Disposable {
        return businessApi.getBusiness(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }.subscribe({
                // Assigned before emitting, so any method an onBusinessLoaded subscriber triggers
                // already sees the new business.
                business = it
                onBusinessLoaded.onNext(business)
            },{
                onError.onNext(it)
            })
    }

    /**
     * shift and businessId are passed straight to clientSchedule, and the result goes to
     * onScheduleLoaded.
     */
    fun weekClasses(shift: Int,businessId: Int): Disposable {
        return classApi.clientSchedule(shift, businessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{ onLoading.onNext(true) }
            .subscribe({
                onScheduleLoaded.onNext(it)
                onLoading.onNext(false)
            }, {
                onError.onNext(it)
            })
    }

    /**
     * Only sets the threading; the caller subscribes and gets results and errors directly, with no
     * subjects or onLoading involved.
     */
    fun getClassTypes(businessId: Int): Observable<List<ClassTypeOpen>> {
        return classTypeApi.getClassTypes(businessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * ticketId and ticketName are optional and forwarded as given. The response is a Business that
     * both updates listeners and picks which message path runs.
     */
    fun bookClass(
        classId : Int,
        studentUserId : Int,
        shift: Int?=null, businessId: Int, ticketId: Int? = null, ticketName: String? = null
    ): Disposable {
        return businessApi.bookClass(classId,
            businessId,
            studentUserId,
            ticketId,
            ticketName
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({ response->
                onReloadSchedule.onNext(true)
                onLoading.onNext(false)
                // The response is emitted but not assigned to business, so the id stored next
                // still comes from the last getBusiness.
                onBusinessLoaded.onNext(response)
                rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
                // Ticket options appear only with more than one available ticket and a message.
                // For example, 2 tickets with a message go to onShowTicketOptions, and 2 tickets
                // without one emit nothing. A null list or 1 ticket with a message goes to
                // onShowMessage.
                if((response.availableTickets?.size ?: 0) > 1){
                    if(response.message != null){
                        onShowTicketOptions.onNext(response)
                    }
                }else{
                    response.message?.let { onShowMessage.onNext(it) }
                }
            },{
                onError.onNext(it)
            })
    }

    /**
     * On success it reloads the schedule, shows any message, then records business.id, so
     * getBusiness must have run first.
     */
    fun joinWaitingList(classId: Int, studentUserId: Int, shift: Int?=null, businessId: Int): Disposable {
        return businessApi.joinWaitingList(classId,
            businessId,
            studentUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoading.onNext(true)
            }
            .subscribe({ response->
                onReloadSchedule.onNext(true)
                onLoading.onNext(false)
                response.message?.let { onShowMessage.onNext(it) }
                rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
            },{
                onError.onNext(it)
            })
    }

    /**
     * Same flow as joinWaitingList, but it records no business id, so it does not read business.
     */
    fun leaveWaitingList(classId: Int, studentUserId: Int, shift: Int?=null, businessId: Int): Disposable {
        return businessApi.leaveWaitingList(classId,
            businessId,
            studentUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoading.onNext(true)
            }
            .subscribe({ response->
                onReloadSchedule.onNext(true)
                onLoading.onNext(false)
                response.message?.let { onShowMessage.onNext(it) }
            },{
                onError.onNext(it)
            })
    }

    /**
     * Like loadStudentTickets, this subscribes internally, returns nothing, and pairs the response
     * with the class it asked about.
     */
    fun loadClassDetails(yclass : ClassOpen){
        businessApi.loadClassDetails(yclass.id.orMinusOne())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({
                onClassDetailsLoaded.onNext(it to yclass)
            },{
                onError.onNext(it)
            })
    }

    /**
     * Passes businessId before studentUserId to match the API's positional order, then reloads the
     * schedule and records business.id on success.
     */
    fun bookAllClasses(classId: Int, studentUserId: Int, shift: Int?=null, businessId: Int) : Disposable{
        return businessApi.bookAllClasses(classId, businessId, studentUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{
                onLoading.onNext(true)
            }
            .subscribe({ response ->
                onReloadSchedule.onNext(true)
                onLoading.onNext(false)
                response.message?.let { onShowMessage.onNext(it) }
                rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
            },{
                onError.onNext(it)
            })
    }

    fun sendFeedback(classId: Int, studentId: Int, rating: Int? = null, comment: String?, anonymous: Boolean?) : Disposable{
        // Arguments are reordered to the API's order of anonymous, comment, rating. rating
        // defaults to null, while comment and anonymous must be passed even though either may be
        // null.
        return businessApi.sendFeedback(classId, studentId, anonymous, comment, rating)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({
                onLoading.onNext(false)
                onFeedbackSent.onNext(true)
                // Runs after onFeedbackSent, so a missing business fails only after listeners have
                // already been told the feedback went out.
                rxp.getInteger("last_action_business_id").set(business.id.orMinusOne())
            },{
                onError.onNext(it)
            })
    }
 /**
  * Reloads the schedule and shows any message. It neither sends false to onLoading nor records the
  * business id, so it works without getBusiness.
  */
 fun unBookClass(classId: Int, studentUserId: Int, shift: Int?=null, businessId: Int): Disposable {
        return businessApi.unBookClass(classId, businessId, studentUserId,
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onLoading.onNext(true)
            }
            .subscribe({ response->
                onReloadSchedule.onNext(true)
                response.message?.let { onShowMessage.onNext(it) }
            },{
                onError.onNext(it)
            })
    }
}
