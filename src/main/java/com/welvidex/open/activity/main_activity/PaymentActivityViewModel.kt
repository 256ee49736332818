/*
 * Wraps the payment screen's network calls (memberships, payment intents, tickets and promo code
 * checks) in RxJava observables that run on the IO thread and deliver on the main thread.
 * getBusiness subscribes by itself: it stores the loaded business in the business field and emits
 * it on onBusinessLoaded. sendTicket later reads that field. The other methods return cold
 * observables that the caller subscribes to and disposes, and stop does not cancel them.
 */
package com.welvidex.open.activity.main_activity

import androidx.lifecycle.ViewModel

import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessApi
import com.welvidex.open.repository.network.payment.PaymentApi
import com.welvidex.open.repository.resources.PromoCode
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.repository.resources.TicketTypeApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.HashMap

import javax.inject.Inject

import okhttp3.ResponseBody

class PaymentActivityViewModel @Inject constructor(private val businessApi: BusinessApi, private val paymentApi: PaymentApi, private val ticketTypeApi: TicketTypeApi) :
    ViewModel() {

    //Just a place to dump all our observables
    private val subscriptions = CompositeDisposable()

    val onError = PublishSubject.create<Throwable>()
    val onSuccess = PublishSubject.create<Boolean>()
    val onLoggedIn = PublishSubject.create<Boolean>()
    val onLoading = PublishSubject.create<Boolean>()

    val onBusinessLoaded = PublishSubject.create<Business>()

    /**
     * Reading this before getBusiness has delivered throws UninitializedPropertyAccessException,
     * so sendTicket has to wait for onBusinessLoaded.
     */
    lateinit var business : Business

    /**
     * The raw ResponseBody is returned, so the caller parses it.
     */
    fun createMembership(params: HashMap<String,Any>): Observable<ResponseBody> {
        return this.paymentApi.createMembership(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The optional ids default to null and are passed on as they are. ticket.studentId and
     * business.id go through orMinusOne first.
     */
    fun sendTicket(ticket: TicketOpen, userId: Int, adId: Int? = null, classTypeId: Int? = null, promoCodeId: Int? = null): Observable<Business> {
        return this.businessApi.createTicket(ticket.studentId.orMinusOne(), this.business.id.orMinusOne(), userId, ticket, classTypeId, adId, promoCodeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun createMembershipPaymentIntent(params: HashMap<String,Any>): Observable<ResponseBody> {
        return this.paymentApi.createMembershipPaymentIntent(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Returns the result of CompositeDisposable.add, which is true when the request is tracked.
     * After stop it is false, and the request is disposed at once. A failure emits on onError and
     * leaves business unchanged.
     */
    fun getBusiness(businessId: Int): Boolean {
        return this.subscriptions.add(this.businessApi.getBusiness(businessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({
                this.business = it
                this.onBusinessLoaded.onNext(this.business)
            }, {
               onError.onNext(it)
            }))
    }

    /**
     * Unlike clear, dispose leaves the composite unusable, so stop ends the view model's use.
     */
    fun stop() {
        //We clear all subscriptions as we will not need them anymore after we destroy the activity
        this.subscriptions.dispose()
    }

    fun createPaymentIntent(params: HashMap<String,Any>): Observable<ResponseBody> {
        return this.paymentApi.createPaymentIntent(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkPromoCode(ticketTypeId:Int, studentId: Int, code: String): Observable<PromoCode> {
        // The API takes code before studentId, the reverse of this method's parameter order.
        return this.ticketTypeApi.checkPromoCode(ticketTypeId,code,studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }
}
