/*
 * Loads and sends chat messages through UserApi and reports the results through public subjects
 * instead of return values. Both requests run on the io scheduler and deliver on the main thread.
 * Each emits onLoading true when subscribed, then on success pushes the returned list to
 * onMessagesLoaded and onLoading false. Failures go to onError, and one composite tracks the
 * requests so stop can cancel them.
 */
package com.welvidex.open.activity.chat

import androidx.lifecycle.ViewModel
import com.welvidex.open.model.OpenMessage
import com.welvidex.open.repository.network.Login.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class ChatActivityViewModel @Inject constructor(private val userApi: UserApi) :
    ViewModel() {

    /**
     * Holds every in-flight request; if this composite were disposed instead of cleared, add would
     * dispose each new request at once and return false.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * PublishSubjects replay nothing, so the screen must subscribe before calling getMessages or
     * sendMessage or it misses that request's emissions.
     */
    val onError = PublishSubject.create<Throwable>()
    val onSuccess = PublishSubject.create<Boolean>()
    val onLoading = PublishSubject.create<Boolean>()
    val onClose = PublishSubject.create<Boolean>()
    val onMessagesLoaded = PublishSubject.create<ArrayList<OpenMessage>>()


    /**
     * The Boolean is the result of add: true when the request is now tracked, not whether loading
     * succeeded.
     */
    fun getMessages(studentId: Int): Boolean {
        return subscriptions.add(
                userApi.getMessages(studentId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { onLoading.onNext(true) }
                    .subscribe(
                        {
                            onMessagesLoaded.onNext(it)
                            onLoading.onNext(false)
                        },
                        { onError.onNext(it) }
                    )
            )
    }

    fun sendMessage(message: String, businessId: Int): Boolean {
        // The API takes the business id first; its response is handled exactly like getMessages,
        // so the screen redraws from the returned list.
        return subscriptions.add(
                userApi.sendMessage(businessId, message).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { onLoading.onNext(true) }
                    .subscribe(
                        {
                            onMessagesLoaded.onNext(it)
                            onLoading.onNext(false)
                        },
                        { onError.onNext(it) }
                    )
            )
    }

    /**
     * Clearing cancels the running requests but keeps the composite usable, so the view model kept
     * for a recreated activity can load and send again.
     */
    fun stop() {
        subscriptions.clear()
    }
}
