/*
 * Backs the profile and settings screens: each public method starts one network or Firebase
 * Storage call, runs the Rx calls on the io scheduler, and reports results on the main thread
 * through the PublishSubject fields that the view subscribes to. getBusiness and getUser fill the
 * business and user fields that later calls read, so they need to finish before the performance,
 * note and locale methods are used. User responses are also written as JSON to shared preferences.
 * Requests from getBusiness, getUser and the user-update methods are held in one
 * CompositeDisposable that stop cancels, while the methods returning a Disposable leave it to the
 * caller.
 */
package com.welvidex.open.activity.profile

import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import androidx.lifecycle.ViewModel
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.welvidex.open.BuildConfig
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toServerFormat
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult
import com.welvidex.open.model.PerformanceItem
import com.welvidex.open.model.PerformanceResponse
import com.welvidex.open.repository.Student.StudentsApi
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserApi
import com.welvidex.open.repository.network.business.Booking
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.network.business.BusinessApi
import com.welvidex.open.repository.network.payment.PaymentApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import javax.inject.Inject

class UserSettingsViewModel @Inject constructor(
        private val studentsApi: StudentsApi,
        private val businessApi: BusinessApi,
        private val userApi: UserApi,
        private val paymentApi: PaymentApi,
        private val rxp: RxSharedPreferences
) : ViewModel() {
    /**
     * Holds only the requests that stop() cancels; getStudentBookings and the other methods that
     * return a Disposable are not added here.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * PublishSubjects replay nothing, so a view that subscribes after an event was emitted misses
     * it; subscribe before calling the methods.
     */
    val onError: PublishSubject<Throwable> = PublishSubject.create()
    val onSuccess: PublishSubject<Boolean> = PublishSubject.create()
    val onLoggedIn: PublishSubject<Boolean> = PublishSubject.create()
    val onLoading: PublishSubject<Boolean> = PublishSubject.create()
    val onClose: PublishSubject<Boolean> = PublishSubject.create()
    val onUserLoaded: PublishSubject<User> = PublishSubject.create()
    val onStateChanged: PublishSubject<Boolean> = PublishSubject.create()
    val onBookingsLoaded: PublishSubject<List<Booking>> = PublishSubject.create()
    val onMessageReceived: PublishSubject<String> = PublishSubject.create()
    val onBusinessLoaded: PublishSubject<Business?> = PublishSubject.create()
    val onMembershipCancelled: PublishSubject<Boolean> = PublishSubject.create()
    val onPerformanceLoaded: PublishSubject<PerformanceResponse> = PublishSubject.create()
    val onAccountDeleted: PublishSubject<Boolean> = PublishSubject.create()
    private val storage = FirebaseStorage.getInstance()
    /**
     * Set by getBusiness and read by the performance and note methods for clientId and id, which
     * go through orMinusOne while it is still null.
     */
    var business: Business? = null
    /**
     * Assigned by getUser, updateUser and updateUserPhoto; updateUserLocale reads it, and reading
     * it before any of these succeeded throws UninitializedPropertyAccessException.
     */
    lateinit var user: User
    fun getBusiness(id: Int) {

        // The app version code and device model travel with the request.
        subscriptions.add(businessApi.getBusiness(id, BuildConfig.VERSION_CODE, Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    onLoading.onNext(true)
                }
                .subscribe({ business ->
                    this.business = business
                    onBusinessLoaded.onNext(business)
                }, { err -> onError.onNext(err) }))
    }

    fun getUser(id: Int): Boolean {
        // Returns what CompositeDisposable.add returns: true when the request is tracked, false
        // when the composite was already disposed and the request was disposed instead.
        return subscriptions.add(userApi.getUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ userResponse ->
                    user = userResponse.user
                    // Saved before onUserLoaded fires, so a subscriber that reads the stored
                    // session sees the new user.
                    saveUserSession(userResponse.user)
                    onUserLoaded.onNext(user)
                }, { err -> onError.onNext(err) }))
    }

    fun updateUser(userId: Int, data: HashMap<String, String>): Boolean {
        return subscriptions.add(userApi.updateUser(userId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ userResponse ->
                    user = userResponse.user
                    saveUserSession(userResponse.user)
                    onUserLoaded.onNext(user)

                }, { err -> onError.onNext(err) }))

    }

    private fun updateUserPhoto(photo: String, userId: Int): Boolean {
        // Sends only the photo field through the same updateUser endpoint that updateUser uses.
        val data: HashMap<String, String> = hashMapOf(
                "photo" to photo,
        )
        return subscriptions.add(userApi.updateUser(userId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ userResponse ->
                    user = userResponse.user
                    onUserLoaded.onNext(user)
                    saveUserSession(userResponse.user)

                }, { err -> onError.onNext(err) }))
    }

    /**
     * Clearing the composite cancels every request added to it and keeps it usable, so the view
     * model kept for a recreated activity can issue tracked requests again.
     */
    fun stop() {
        subscriptions.clear()
    }

    /**
     * The object path is client_photos/<id>/user_photo_<id>.jpg, e.g.
     * client_photos/7/user_photo_7.jpg for userId 7; deletePhoto builds the same path, so both
     * must change together.
     */
    fun uploadPhoto(photo: Bitmap, userId: Int) {
        onLoading.onNext(true)
        val storageRef = storage.reference
        val folder = storageRef.child("client_photos/$userId")
        val fname = "user_photo_$userId.jpg"

        val photoRef = folder.child(fname)
        val baos = ByteArrayOutputStream()
        // Quality 50 on the 0 to 100 JPEG scale trades image detail for a smaller upload.
        photo.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        val data = baos.toByteArray()

        val uploadTask = photoRef.putBytes(data)
        uploadTask.addOnFailureListener {
            onError.onNext(it)
        }.addOnSuccessListener {

        }

        // The chained task runs even when the upload failed; that error, already reported by the
        // failure listener, is passed on, so no download URL is asked for and updateUserPhoto is
        // skipped. A failed download URL request is reported in the complete listener.
        uploadTask.continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    throw it
                }

            }
            photoRef.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val downloadUri = task.result
                updateUserPhoto(downloadUri?.toString() ?: "", userId)
            } else if (uploadTask.isSuccessful) {
                // Only reached when the upload itself succeeded, so an upload error is not sent to
                // onError a second time.
                task.exception?.let { onError.onNext(it) }
            }
        }
    }

    fun deletePhoto(userId: Int) {
        onLoading.onNext(true)
        val storageRef = storage.reference
        val folder = storageRef.child("client_photos/$userId")
        val fname = "user_photo_$userId.jpg"
        val photoRef = folder.child(fname)
        // The storage object is removed first and only then is the photo field updated, so a
        // failed delete leaves the profile record as it was.
        photoRef.delete().addOnSuccessListener {
            onLoading.onNext(false)
            updateUserPhoto("", userId)
        }.addOnFailureListener {
            // Uh-oh, an error occurred
            onError.onNext(it)
        }
    }

    /**
     * Returned rather than added to subscriptions, so stop() does not cancel it; the caller has to
     * dispose it.
     */
    fun getStudentBookings(userId: Int): Disposable {
        return studentsApi.getStudentBookings(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ bookings ->
                    onBookingsLoaded.onNext(bookings)
                }, { err -> onError.onNext(err) })
    }

    private fun saveUserSession(user: User?) {
        if (user != null) {
            val gson = Gson()
            // Stored as JSON under current_api_user; a null user leaves the previous value in
            // place.
            rxp.getString("current_api_user").set(gson.toJson(user))
        }
    }

    fun unbookClass(booking: Booking, userId: Int): Disposable {
        // Sends the booking's id and businessId through orMinusOne; a response without a message
        // emits nothing on success.
        return businessApi.unBookClass(booking.id.orMinusOne(), booking.businessId.orMinusOne(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ response ->
                    response.message?.let {
                        onMessageReceived.onNext(it)
                    }
                }, { err -> onError.onNext(err) })
    }

    fun updateUserLocale(locale: String): Disposable {
        // Does not reassign user or save the session; only onUserLoaded receives the returned
        // user.
        return userApi.updateUserLocale(user.id.orMinusOne(), locale)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({ userResponse ->
                    onUserLoaded.onNext(userResponse.user)
                    // Handler() binds to the current thread's looper, which is the main thread
                    // here because of observeOn, so onClose fires on the main thread 500 ms after
                    // the user is emitted.
                    val handler = Handler()
                    val runnable = Runnable { onClose.onNext(true) }
                    handler.postDelayed(runnable, 500)

                }, { err -> onError.onNext(err) })

    }

    fun cancelMembership(ticketId: Int): Disposable {
        return paymentApi.cancelMembership(ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    // Unlike the user and booking calls, this and the performance calls send
                    // onLoading false on success.
                    onMembershipCancelled.onNext(true)
                    onLoading.onNext(false)
                }, { err -> onError.onNext(err) })
    }

    fun getStudentPerformance(shift: Int): Disposable {
        // With business still null, both ids come from orMinusOne on null instead of a loaded
        // business.
        val clientId = business?.clientId.orMinusOne()
        val businessId = business?.id.orMinusOne()
        return studentsApi.getStudentPerformance(clientId, businessId, shift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    onPerformanceLoaded.onNext(it)
                    onLoading.onNext(false)
                }, { err -> onError.onNext(err) })
    }

    fun updateClassPlanResult(result: ClassPlanItemResult?, item: ClassPlanItem, checked: Boolean, shift: Int): Disposable {
        val clientId = business?.clientId.orMinusOne()
        // result may be null; its id then goes through orMinusOne like the business ids.
        val clientPerformanceId = result?.id.orMinusOne()
        val classPlanId = item.id
        val businessId = business?.id.orMinusOne()
        // The server answers with a whole PerformanceResponse, which is emitted on
        // onPerformanceLoaded just like a fresh load.
        return studentsApi.updateStudentPerformance(clientId, clientPerformanceId, classPlanId, checked, businessId, shift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    onPerformanceLoaded.onNext(it)
                    onLoading.onNext(false)
                }, { err -> onError.onNext(err) })
    }

    fun saveNote(note: PerformanceItem, shift: Int): Disposable {
        val clientId = business?.clientId.orMinusOne()
        val businessId = business?.id.orMinusOne()
        val title = note.title ?: ""
        val content = note.body ?: ""
        // A missing title, body or date is sent as an empty string; a present date is converted by
        // toDatabaseDate and then toServerFormat.
        val date = note.date?.toDatabaseDate()?.toServerFormat() ?: ""
        val id = note.id
        return studentsApi.updateStudentNote(clientId, businessId, title, content, date, id, shift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    onPerformanceLoaded.onNext(it)
                    onLoading.onNext(false)
                }, { err -> onError.onNext(err) })
    }

    fun deleteNote(note: PerformanceItem, shift: Int): Disposable {
        val id = note.id
        // Only the note id and shift are sent; business is not read here.
        return studentsApi.deleteStudentNote(id, shift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    onPerformanceLoaded.onNext(it)
                    onLoading.onNext(false)
                }, { err -> onError.onNext(err) })
    }

    fun deleteAccount(): Disposable {
        // Takes no user id and does not clear the user field or the saved session.
        return userApi.deleteAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    onLoading.onNext(false)
                            onAccountDeleted.onNext(true)
                }, { err -> onError.onNext(err) })
    }
}
