/*
 * Drives a profile screen: it fetches user and student records, uploads or deletes a profile photo
 * in Firebase Storage and writes the photo link back through the user or student API, and sends
 * each outcome to the screen through public PublishSubjects. Network calls run on the io scheduler
 * and deliver on the main thread. Most of their Disposables go into one CompositeDisposable that
 * stop clears. The shared student field must be set by getStudent before any student photo call,
 * since both the storage path and the update read its id. A null user selects the student path,
 * and any other user selects the user path.
 */
package com.welvidex.open.activity.profile

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.repository.Student.StudentResponse
import com.welvidex.open.repository.Student.StudentsApi
import com.welvidex.open.repository.network.Login.ProfileData
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.repository.network.Login.UserApi
import com.welvidex.open.repository.network.Login.UserResponse

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.ByteArrayOutputStream

import javax.inject.Inject

class ProfileActivityViewModel @Inject constructor(
    private val studentsApi: StudentsApi,
    private val userApi: UserApi
) : ViewModel() {

    /**
     * Holds the Disposables of getUser, getStudent and both photo updates, so clearing it cancels
     * them; updateUser and acceptTermsAndConditions return their Disposable to the caller instead.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * PublishSubjects replay nothing, so the screen has to subscribe before starting a request or
     * it misses that request's events.
     */
    val onError = PublishSubject.create<Throwable>()
    val onSuccess = PublishSubject.create<Boolean>()
    val onLoggedIn = PublishSubject.create<Boolean>()
    val onLoading = PublishSubject.create<Boolean>()
    val onClose = PublishSubject.create<Boolean>()
    val onStudentLoaded = PublishSubject.create<StudentResponse>()
    val onUserLoaded = PublishSubject.create<UserResponse>()

    /**
     * Set by each successful student load or student photo update; reading it earlier throws
     * UninitializedPropertyAccessException, which student photo calls would hit if getStudent has
     * not yet succeeded.
     */
    lateinit var student: StudentResponse
    private val storage = FirebaseStorage.getInstance()
    /**
     * Reassigned by createStorageReferences on each upload or delete, so it points at the path
     * chosen by the most recent call.
     */
    private lateinit var photoRef: StorageReference
    private lateinit var imagesRef: StorageReference
    private val storageRef = storage.reference


    fun getUser() =
        subscriptions.add(userApi.getUser().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({ onUserLoaded.onNext(it) }, { onError.onNext(it) })
        )

    fun getStudent(id: Int, businessId: Int) {
        subscriptions.add(studentsApi.getStudent(id, businessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoading.onNext(true) }
            .subscribe({
                // Caching the response here lets later photo calls read the student's id.
                student = it
                onStudentLoaded.onNext(it)
            }, { onError.onNext(it) })
        )
    }

    private fun updateStudentPhoto(photo: String, businessId: Int): Boolean {
        // Returns whether the subscription was added; stop cancels it.
        return subscriptions.add(
            studentsApi.updateStudentPhoto(student.id.orMinusOne(), businessId, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoading.onNext(true) }
                .subscribe({
                    student = it
                    onStudentLoaded.onNext(it)
                }, { onError.onNext(it) })
        )
    }

    /**
     * Clearing cancels the running requests and keeps the composite usable for a recreated
     * activity.
     */
    fun stop() = subscriptions.clear()

    fun uploadPhoto(photo: Bitmap, userId: Int,
    user: User?) {

    // Loading is signalled before compression, which runs synchronously on the calling thread.
    onLoading.onNext(true)
    // create storage references used to upload photo
    createStorageReferences(userId, user)

    // convert photo to ByteArray
    val baos = ByteArrayOutputStream()
    // JPEG at quality 50 trades image detail for a smaller upload.
    photo.compress(Bitmap.CompressFormat.JPEG, 50, baos)
    val data = baos.toByteArray()

    var uploadTask = photoRef.putBytes(data)
    uploadTask.addOnFailureListener {
        onError.onNext(it)
    }.addOnSuccessListener {

    }

    // Chains the download URL request after the upload, so the URL is asked for only once the
    // bytes are stored.
    uploadTask.continueWithTask { task ->
        if (!task.isSuccessful) {
            // This error is already reported by the failure listener on the upload task; it is
            // passed on, so no download URL is asked for and no photo update is sent.
            task.exception?.let {
                throw it
            }
        }
        photoRef.downloadUrl
    }.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val downloadUri = task.result
            // A null user means a student photo, so the URL goes to the student record; otherwise
            // the user record with user.id is updated.
            if (user == null) {
                updateStudentPhoto(downloadUri?.toString() ?: "", userId)
            } else {
                updateUserPhoto(downloadUri?.toString() ?: "", user.id)
            }
        } else if (uploadTask.isSuccessful) {
            // The upload worked but its download URL could not be had
            task.exception?.let { onError.onNext(it) }
        }
    }
}

/**
 * The returned Disposable is also added to subscriptions, so stop cancels this request.
 */
private fun updateUserPhoto(photo: String, userId: Int?): Disposable {
    return userApi.updateUser(userId.orMinusOne(), hashMapOf("photo" to photo))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { onLoading.onNext(true) }
        .subscribe({ onUserLoaded.onNext(it) }, { onError.onNext(it) })
        .also { subscriptions.add(it) }
}

/**
 * Builds the folder and file references; for example userId 7 with a student of id 12 gives
 * students/7/student_12.jpg, and a user with id 5 gives client_photos/5/user_photo_5.jpg.
 */
private fun createStorageReferences(userId: Int, user: User?) {
    if (user == null) {
        imagesRef = storageRef.child("students/$userId")
        photoRef = imagesRef.child("student_${student.id}.jpg")
    } else {
        imagesRef = storageRef.child("client_photos/${user.id}")
        photoRef = imagesRef.child("user_photo_${user.id}.jpg")
    }
}

/*
 * delete profile photo
 * */
fun deletePhoto(userId: Int, user: User?) {
    onLoading.onNext(true)
    createStorageReferences(userId, user)
    val deleteTask = photoRef.delete()
    // The record is updated only after the stored file is removed, so a failed delete leaves the
    // photo field unchanged and only reports the error.
    deleteTask.addOnSuccessListener {
        onLoading.onNext(false)
        if (user != null) {
            updateUserPhoto("", user.id)
        } else {
            updateStudentPhoto("", userId)
        }

    }.addOnFailureListener {
        onError.onNext(it)
    }
}

/**
 * The returned Disposable is not kept in subscriptions, so stop does not cancel this request and
 * disposing it is left to the caller.
 */
fun updateUser(userId: Int, userData: ProfileData) =
    userApi.updateUser(userId, userData)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { onLoading.onNext(true) }
        .subscribe({ onUserLoaded.onNext(it) }, { onError.onNext(it) })

/**
 * Success only sends false on onLoading; the response itself is not passed on.
 */
fun acceptTermsAndConditions(studentId: Int) = studentsApi.acceptTerms(studentId)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .doOnSubscribe { onLoading.onNext(true) }
    .subscribe({ onLoading.onNext(false) }, { onError.onNext(it) })
}
