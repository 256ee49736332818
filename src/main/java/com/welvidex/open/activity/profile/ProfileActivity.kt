/*
 * Shows the signed-in user's profile and sends edits, photo changes and a studio's terms
 * acceptance to ProfileActivityViewModel. onCreate reads the extras, wires the buttons and
 * subscribes to the view model's three streams. It then asks for the user and, for a positive
 * studentId, the student. The loaded user is kept in the user field and copied into the inputs;
 * save, delete and upload act on that kept user, so they do nothing until it arrives. A picked
 * photo comes back through onActivityResult.
 */
package com.welvidex.open.activity.profile

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.makeToast
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.repository.network.Login.ProfileData
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.utils.GlideApp
import com.welvidex.open.utils.ImageUtils

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Profile of the signed-in user. Opened from a studio it also gets that studio's client id, its
 * required fields and its terms, which the client can accept here.
 */
class ProfileActivity : BaseActivity() {

    /**
     * AndroidInjection.inject sets this at the start of onCreate. The lazy viewModel reads it on
     * first use, so touching viewModel before injection throws on the uninitialized lateinit.
     */
    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProfileActivityViewModel::class.java]
    }

    /**
     * Null until onUserLoaded first delivers; each later delivery replaces it.
     */
    private var user: User? = null
    /**
     * Stays -1 when the extra is absent. Only a value above zero shows the terms and requests the
     * student, and businessId goes along with that request.
     */
    private var studentId = -1
    private var businessId = -1

    private val photo: ImageView by bindView(R.id.profile_photo)
    private val deletePhotoBtn: View by bindView(R.id.profile_delete_photo_btn)
    private val studentRecord: TextView by bindView(R.id.profile_student_record)
    private val nameInput: EditText by bindView(R.id.profile_name_input)
    private val phoneInput: EditText by bindView(R.id.profile_phone_input)
    private val emailInput: EditText by bindView(R.id.profile_email_input)
    private val webInput: EditText by bindView(R.id.profile_web_input)
    private val cityInput: EditText by bindView(R.id.profile_city_input)
    private val addressInput: EditText by bindView(R.id.profile_address_input)
    private val bdInput: EditText by bindView(R.id.profile_bd_input)
    private val injuryInput: EditText by bindView(R.id.profile_injury_input)
    private val regIdInput: EditText by bindView(R.id.profile_reg_id_input)
    private val bankInput: EditText by bindView(R.id.profile_bank_input)
    private val saveBtn: View by bindView(R.id.profile_save_btn)
    private val termsContainer: View by bindView(R.id.profile_terms_container)
    private val termsLink: TextView by bindView(R.id.profile_terms_link)
    private val acceptTermsBtn: View by bindView(R.id.profile_accept_terms_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // Opened from settings there are no extras: only the user's own fields are shown.
        studentId = intent.getIntExtra(STUDENT_ID, -1)
        businessId = intent.getIntExtra(BUSINESS_ID, -1)
        // A missing extra becomes "". That splits into one empty key, which maps to no input, so
        // nothing is starred.
        markRequiredFields(intent.getStringExtra(BUSINESS_REQ_FIELDS) ?: "")

        val terms = intent.getStringExtra(BUSINESS_TERMS)
        // A missing STUDENT_ACCEPTED_TERMS counts as accepted because of the true default. The
        // terms show only on an explicit false, for a known student, with non-blank text.
        if (studentId > 0 && !intent.getBooleanExtra(STUDENT_ACCEPTED_TERMS, true) && !terms.isNullOrBlank()) {
            termsLink.text = terms
            termsContainer.visible()
        }
        acceptTermsBtn.setOnClickListener {
            it.jumpUp()
            viewModel.acceptTermsAndConditions(studentId)
            // The container hides at once, without waiting for the view model's answer.
            termsContainer.gone()
        }

        photo.setOnClickListener {
            // Any content of an image MIME type may be chosen; onActivityResult matches the result
            // by PICK_PHOTO.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
        }
        deletePhotoBtn.setOnClickListener {
            it.jumpUp()
            user?.let { u -> viewModel.deletePhoto(u.id.orMinusOne(), u) }
        }
        saveBtn.setOnClickListener {
            it.jumpUp()
            user?.let { u -> viewModel.updateUser(u.id.orMinusOne(), profileData(u)) }
        }

        bindViewModel()
        viewModel.getUser()
        if (studentId > 0) viewModel.getStudent(studentId, businessId)
    }

    /**
     * The studio's required field keys get a star on their input; unknown keys mark nothing.
     */
    private fun markRequiredFields(fields: String) {
        // The e-mail and bank inputs have no key here, so they are never starred.
        val inputs = mapOf("name" to nameInput, "phone" to phoneInput, "address" to addressInput, "dni" to regIdInput,
            "bd" to bdInput, "city" to cityInput, "web" to webInput, "inj" to injuryInput)
        // For "name, dni,x" the trimmed keys name and dni append " *" to the hints of nameInput
        // and regIdInput. x matches nothing and mapNotNull drops it.
        fields.split(",").mapNotNull { inputs[it.trim()] }.forEach { it.hint = "${it.hint} *" }
    }

    private fun bindViewModel() {
        // All three handlers touch views or show toasts, so each stream is observed on the main
        // thread.
        compositeDisposable.addAll(
            viewModel.onError
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { getString(R.string.network_error_generic).makeToast(this) }
                .subscribe(),
            viewModel.onUserLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The stored session is refreshed too, so other screens see the new photo and fields.
                    saveUserSession(it)
                    user = it.user
                    publishUser(it.user)
                }
                .subscribe(),
            viewModel.onStudentLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The studio name comes from the BUSINESS_NAME extra, falling back to "". Only
                    // the id comes from the loaded student.
                    studentRecord.text = getString(R.string.profile_student_record, intent.getStringExtra(BUSINESS_NAME) ?: "", it.id.orMinusOne())
                    studentRecord.visible()
                }
                .subscribe()
        )
    }

    private fun publishUser(user: User) {
        nameInput.setText(user.name ?: "")
        phoneInput.setText(user.phone ?: "")
        emailInput.setText(user.bEmail ?: "")
        webInput.setText(user.web ?: "")
        cityInput.setText(user.city ?: "")
        addressInput.setText(user.address ?: "")
        bdInput.setText(user.bd ?: "")
        injuryInput.setText(user.injury ?: "")
        // A null or empty URL gives the placeholder icon. Both caches are skipped, so each publish
        // fetches the image again and a photo replaced under the same URL shows its new content.
        if (user.backImage?.isNotEmpty() == true) {
            GlideApp.with(this)
                .load(user.backImage)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(photo)
        } else {
            photo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user))
        }
    }

    /**
     * Logo and type are not edited here and go back as the user has them. The screen never loads the
     * ID number and payment details, so they are sent only when typed in (Gson leaves nulls out).
     */
    private fun profileData(user: User) = ProfileData(
        nameInput.text.toString(), phoneInput.text.toString(), webInput.text.toString(),
        cityInput.text.toString(), addressInput.text.toString(), bdInput.text.toString(), user.logo ?: "",
        injuryInput.text.toString(), bankInput.text.toString().ifEmpty { null }, regIdInput.text.toString().ifEmpty { null },
        emailInput.text.toString(), user.type ?: ""
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, another request code or a result without a URI ends here with nothing
        // uploaded.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || uri == null) return
        // use closes the stream after decoding. If the stream cannot be opened or decodeStream
        // returns a null bitmap, the method returns before any upload.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        user?.let { viewModel.uploadPhoto(ImageUtils.scaleDown(bitmap), it.id.orMinusOne(), it) }
    }

    override fun onDestroy() {
        viewModel.stop()
        super.onDestroy()
    }

    companion object {
        private const val PICK_PHOTO = 7
    }
}
