/*
 * Drives one authentication form that switches between login, registration, forgot-password,
 * password-reset and invite-code modes by showing and hiding groups of fields. The starting mode
 * comes from the "auth_mode" preference. Each display* method sets screenState and the visibility
 * of the field groups. The done button dispatches on screenState to a view-model call returning an
 * Rx stream, whose subscription is added to compositeDisposable. Progress is shown only through
 * the done button's loading state. Successful password reset and registration both chain into
 * performLogin, which reads whatever is still in the email and password fields.
 */
package com.welvidex.open.activity.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.cleanUpEmail
import com.welvidex.open.extensions.disposeBeforeLeaving
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.repository.network.Login.InviteResponse
import com.welvidex.open.repository.network.Login.ResetData
import com.welvidex.open.repository.network.Login.User
import com.welvidex.open.utils.LocaleHelper
import com.welvidex.open.view.LoadingButton
import com.welvidex.open.view.PopupViewWithTwoSections

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.jetbrains.anko.backgroundColor

class LoginActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    /**
     * Lazy so the factory is first read after AndroidInjection.inject in onCreate; touching
     * viewModel earlier would hit an uninitialized lateinit.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
    }
    private val emailInput by bindView<EditText>(R.id.login_view_email_input)
    private val emailInputContainer by bindView<View>(R.id.login_view_email_container)
    private val firstNameInput by bindView<EditText>(R.id.login_view_first_name_input)
    private val passwordInput by bindView<EditText>(R.id.login_view_password_input)
    private val inviteInput by bindView<EditText>(R.id.login_view_invite_input)
    private val inviteInputContainer by bindView<View>(R.id.login_view_invite_container)
    val doneButton by bindView<LoadingButton>(R.id.login_view_login_button)
    private val termsAndConds by bindView<View>(R.id.login_view_terms_and_conditions)
    private val nameSurnameContainer by bindView<View>(R.id.login_view_name_surname)
    private val tokenInput by bindView<EditText>(R.id.login_view_token_input)
    private val tokenInputContainer by bindView<View>(R.id.login_view_token_container)
    private val haveTokenBtn by bindView<View>(R.id.login_view_have_token_btn)
    private val mainView by bindView<View>(R.id.login_view_main_view)
    private val hiLabel by bindView<TextView>(R.id.login_view_hi)
    /**
     * Current mode, written by the display* methods and read by resolveDoneClick and setColor; its
     * name is also sent with login and register requests.
     */
    private var screenState = ScreenState.LOGIN
    /**
     * Filled in onCreate from LocaleHelper, falling back to an empty string when that returns
     * null.
     */
    private var locale = ""
    /**
     * Bound to the same view id as login_activity_info_popup, so the two names resolve to one
     * popup view.
     */
    val infoPopup by bindView<PopupViewWithTwoSections>(R.id.login_activity_info_popup)
    private val passHint by bindView<TextView>(R.id.login_view_passoerd_hint)
    private val login_view_pass_container by bindView<LinearLayout>(R.id.login_view_pass_container)
    private val login_activity_info_popup by bindView<PopupViewWithTwoSections>(R.id.login_activity_info_popup)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before anything can use
        // it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)

        // Any stored value other than the four listed falls back to LOGIN; PASSWORD_RESET cannot
        // be the starting mode.
        screenState = when (rxPreferences.getString("auth_mode").get()) {
            "login" -> ScreenState.LOGIN
            "forgot" -> ScreenState.FORGOT
            "signup" -> ScreenState.REGISTER
            "invite" -> ScreenState.INVITE
            else -> {
                ScreenState.LOGIN
            }
        }
        // Called only here, so the background reflects the starting mode and does not change when
        // later display* calls switch modes.
        setColor()
        gone(hiLabel)
        // Tapping the greeting brings the name field back so it can be edited.
        hiLabel.setOnClickListener {
            visible(nameSurnameContainer)
            gone(hiLabel)
        }
        locale = LocaleHelper.getLanguage(this) ?: ""
        configureTermsButton()
        // Overwritten by resolveState at the end of onCreate, since every display* method sets the
        // button text.
        doneButton.setText(getString(R.string.login_view_login))
        doneButton.setColor(LoadingButton.LoadingButtonColor.WHITE)
        // Prefills the last saved credentials; the email is trimmed, the password is used as
        // stored.
        val email = viewModel.rxp.getString("last_email_used", "").get().trim()
        val pass = viewModel.rxp.getString("last_pass_used", "").get()
        emailInput.setText(email)
        passwordInput.setText(pass)
        haveTokenBtn.setOnClickListener { onHaveTokenClick() }

        // The button goes to LOADING before dispatch. Each branch returns it to ACTIVE on invalid
        // input, except the sign-up popup, which leaves it loading until one of its buttons is
        // pressed.
        doneButton.setOnClickListener {
            doneButton.setState(LoadingButton.LoadingButtonState.LOADING)
            resolveDoneClick()
        }
        // On losing focus with more than two characters, the name field collapses into a greeting
        // built from the first space-separated word; "Ana Lopez" gives hi_name with "Ana", while
        // "Al" leaves the field shown.
        firstNameInput.setOnFocusChangeListener { _, focus ->
            if (!focus && firstNameInput.text.length > 2) {
                gone(nameSurnameContainer)
                hiLabel.text = getString(R.string.hi_name, firstNameInput.text.toString().split(" ").first())
                visible(hiLabel)
            }
        }

        resolveState()
    }

    private fun resolveState() {
        // PASSWORD_RESET is covered by the else branch and shows the login fields.
        when (screenState) {
            ScreenState.LOGIN -> displayLoginFields()
            ScreenState.REGISTER -> displayRegistrationFields()
            ScreenState.FORGOT -> displayForgotFields()
            ScreenState.INVITE -> displayInvitationFields()
            else -> displayLoginFields()
        }
    }

    private fun setColor() {
        // PASSWORD_RESET takes the else colour.
        val color = when (screenState) {
            ScreenState.LOGIN -> ContextCompat.getColor(this, R.color.niceOrange)
            ScreenState.REGISTER -> ContextCompat.getColor(this, R.color.niceBlueDark)
            ScreenState.FORGOT -> ContextCompat.getColor(this, R.color.niceGreen)
            ScreenState.INVITE -> ContextCompat.getColor(this, R.color.niceBrown)
            else -> ContextCompat.getColor(this, R.color.niceBlueDark)
        }
        mainView.backgroundColor = color
    }

    /**
     * The button is visible only in forgot mode. It lets a user who already holds a reset token
     * skip sending the email.
     */
    private fun onHaveTokenClick() {
        displayResetPasswordFields()
    }

    private fun showNoBusinessAllowedAlert() {
        showMessage(null, getString(R.string.business_account_login), infoPopup)
    }

    /**
     * Opens the address held in the privacy_policy string with whatever app handles ACTION_VIEW.
     */
    private fun configureTermsButton() {
        termsAndConds.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy))))
        }
    }

    /**
     * Invite mode hides email and password and shows only the invite code field.
     */
    private fun displayInvitationFields() {
        showProgress(false)
        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        screenState = ScreenState.INVITE
        gone(nameSurnameContainer)
        gone(termsAndConds)
        gone(emailInputContainer)
        gone(login_view_pass_container)
        visible(inviteInputContainer)
        gone(haveTokenBtn)
        doneButton.setText(getString(R.string.send))
        gone(tokenInputContainer)
    }

    /**
     * Re-enables the email and name fields because handleInviteResponse disables them.
     */
    fun displayLoginFields() {
        showProgress(false)
        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        screenState = ScreenState.LOGIN
        gone(nameSurnameContainer)
        visible(emailInputContainer)
        gone(termsAndConds)
        passHint.text = getString(R.string.your_password)
        visible(login_view_pass_container)
        gone(haveTokenBtn)
        doneButton.setText(getString(R.string.login_title))
        gone(tokenInputContainer)
        emailInput.isEnabled = true
        firstNameInput.isEnabled = true
        gone(inviteInputContainer)
    }

    /**
     * Unlike the other modes, this leaves the enabled state of email and name untouched, so fields
     * locked by an invite stay locked here.
     */
    private fun displayRegistrationFields() {
        showProgress(false)
        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        screenState = ScreenState.REGISTER
        visible(nameSurnameContainer)
        visible(emailInputContainer)
        passHint.text = getString(R.string.create_password)
        gone(haveTokenBtn)
        visible(termsAndConds)
        doneButton.setText(getString(R.string.sign_up))
        visible(emailInput)
        visible(login_view_pass_container)
        gone(tokenInputContainer)
        gone(inviteInputContainer)
    }

    /**
     * Reuses the password field for the new password and adds the token field next to the email.
     */
    private fun displayResetPasswordFields() {
        showProgress(false)
        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        screenState = ScreenState.PASSWORD_RESET
        gone(nameSurnameContainer)
        gone(termsAndConds)
        passHint.text = getString(R.string.create_password)
        visible(emailInputContainer)
        visible(login_view_pass_container)

        gone(haveTokenBtn)
        doneButton.setText(getString(R.string.update_password))
        visible(tokenInputContainer)
        emailInput.isEnabled = true
        firstNameInput.isEnabled = true
        gone(inviteInputContainer)

    }

    /**
     * Hides the password group and shows the have-token button.
     */
    private fun displayForgotFields() {
        showProgress(false)
        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        screenState = ScreenState.FORGOT
        gone(nameSurnameContainer)
        gone(termsAndConds)
        visible(emailInputContainer)
        visible(haveTokenBtn)
        gone(login_view_pass_container)
        doneButton.setText(getString(R.string.send_link))
        gone(tokenInputContainer)
        emailInput.isEnabled = true
        firstNameInput.isEnabled = true
        gone(inviteInputContainer)

    }


    private fun resolveDoneClick() {
        when (screenState) {
            ScreenState.LOGIN -> performLogin()
            ScreenState.REGISTER -> signUpAlert()
            ScreenState.FORGOT -> sendForgotEmail()
            ScreenState.INVITE -> inviteCheck()
            ScreenState.PASSWORD_RESET -> sendReset()
            else -> {
            }
        }
    }

    /**
     * On success the trimmed email goes to saveLastLoginData, the main activity opens, and finish
     * removes this screen from the back stack. Errors pass the throwable message, or an empty
     * string, to handleLoginError.
     */
    private fun performLogin() {
        if (loginFieldsValid()) {
            doneButton.setState(LoadingButton.LoadingButtonState.LOADING)
            // The mode name reflects screenState at call time, so a login chained from
            // performRegistration sends "REGISTER", while one chained from sendReset sends "LOGIN"
            // because displayLoginFields runs first.
            viewModel.login(
                    cleanUpEmail(emailInput.text.toString()),
                    passwordInput.text.toString(),
                    locale,
                    screenState.name)
                    .doOnSubscribe { showProgress() }
                    .subscribe({
                        showProgress(false)
                        viewModel.saveLastLoginData(emailInput.text.toString().trim())
                        goToMainActivity(this)
                        finish()
                    }, { throwable ->
                        showProgress(false)
                        handleLoginError(throwable.message ?: "", infoPopup)
                    }).disposeBeforeLeaving(compositeDisposable)
        } else {
            doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        }
    }

    /**
     * Invalid input triggers jumpUp on the field inside inviteFieldsValid; displayInvitationFields
     * then resets the button.
     */
    private fun inviteCheck() {
        if (inviteFieldsValid()) {
            doneButton.setState(LoadingButton.LoadingButtonState.LOADING)
            viewModel.inviteCheck(
                    inviteInput.text.toString())
                    .doOnSubscribe { showProgress() }
                    .subscribe({
                        showProgress(false)
                        handleInviteResponse(it)
                    }, { throwable ->
                        showProgress(false)
                        handleLoginError(throwable.message ?: "", infoPopup)
                    }).disposeBeforeLeaving(compositeDisposable)
        } else {
            displayInvitationFields()
        }
    }

    /**
     * A response with an email prefills and locks the email and name fields, shows the greeting,
     * shows a prompt to enter a password and switches to registration. A null or empty email only
     * shows invite_error.
     */
    private fun handleInviteResponse(inviteResponse: InviteResponse) {
        if (!inviteResponse.email.isNullOrEmpty()) {
            emailInput.setText(inviteResponse.email)
            firstNameInput.setText(inviteResponse.name)
            hiLabel.text = getString(R.string.hi_name, firstNameInput.text.toString().split(" ").first())
            visible(hiLabel)
            gone(nameSurnameContainer)
            emailInput.isEnabled = false
            firstNameInput.isEnabled = false
            showMessage("", getString(R.string.invite_enter_pass), infoPopup)
            displayRegistrationFields()
        } else {
            showMessage("", getString(R.string.invite_error), infoPopup)
        }
    }

    /**
     * Only emptiness is checked, so a code made of spaces passes.
     */
    private fun inviteFieldsValid(): Boolean {
        return if (inviteInput.text.isEmpty()) {
            inviteInput.jumpUp()
            false
        } else {
            true
        }

    }

    /**
     * The email check only needs "@" and "." somewhere, so "a.b@c" passes. Invalid input sets no
     * field errors and only resets the button. On success the login fields are shown and
     * performLogin runs with the email and new password still in their fields.
     */
    private fun sendReset() {
        val email = emailInput.text.toString()
        val token = tokenInput.text.toString()
        val password = passwordInput.text.toString()
        if (email.isNotEmpty() && email.contains("@") && email.contains(".") && token.isNotEmpty() && password.isNotEmpty()) {
            viewModel.resetPassword(ResetData(
                    email,
                    password,
                    token
            )).doOnSubscribe { showProgress() }
                    .subscribe({
                        showProgress(false)
                        displayLoginFields()
                        performLogin()
                    }, { throwable ->
                        showProgress(false)
                        handleLoginError(throwable.message ?: "", login_activity_info_popup)
                    }).disposeBeforeLeaving(compositeDisposable)
        } else {
            showProgress(false)

        }
    }

    /**
     * On success the screen switches to reset mode, where the user enters the emailed token and a
     * new password.
     */
    private fun sendForgotEmail() {
        val email = emailInput.text.toString()

        if (email.isNotEmpty() && email.contains("@") && email.contains(".")) {
            viewModel.forgotPassword(email)
                    .doOnSubscribe { showProgress() }
                    .subscribe({
                        showProgress(false)
                        showResetScreen()
                    }, { throwable ->
                        showProgress(false)
                        handleLoginError(throwable.message ?: "", login_activity_info_popup)
                    }).disposeBeforeLeaving(compositeDisposable)
        } else {
            emailInput.error = getString(R.string.forms_invalid_input)
            showProgress(false)
        }
    }

    fun showResetScreen() {
        displayResetPasswordFields()
    }

    /**
     * A lambda property rather than a function; resolveDoneClick invokes it as signUpAlert(). The
     * main button closes the popup and registers. The secondary button closes it and returns the
     * done button to ACTIVE.
     */
    private val signUpAlert: () -> Unit = {
        infoPopup.setData(
                mainHeaderText = getString(R.string.important),
                showLanguages = false,
                mainMessage = getString(R.string.sign_up_alert),
                icon = R.drawable.ic_info,
                mainButtonAction = {
                    infoPopup.close()
                    performRegistration()
                },
                actionSecondary = {
                    doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
                    showProgress(false)
                    infoPopup.close()
                },
                mainButtonText = getString(R.string.proceed),
                secondaryButtonText = getString(R.string.modify_email)
        )
        infoPopup.bringToFront()
    }

    /**
     * On success performLogin runs with the same field contents, so a new account is signed in
     * immediately. Invalid input redraws registration mode, which resets the button.
     */
    internal fun performRegistration() {
        if (registerFieldsValid()) {
            doneButton.setState(LoadingButton.LoadingButtonState.LOADING)
            viewModel.register(firstNameInput.text.toString(),
                    emailInput.text.toString(),
                    passwordInput.text.toString(),
                    locale, screenState.name)
                    .doOnSubscribe {
                        showProgress()
                    }
                    .subscribe({
                        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
                        showProgress(false)
                        performLogin()
                    }, { throwable ->
                        doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
                        showProgress(false)
                        handleLoginError(throwable.message ?: "", login_activity_info_popup)
                    }).disposeBeforeLeaving(compositeDisposable)
        } else {
            displayRegistrationFields()
        }
    }

    /**
     * Each field is checked without returning early, so every invalid field gets its error at
     * once. Empty name, email and password give three errors.
     */
    private fun registerFieldsValid(): Boolean {
        var valid = true
        if (firstNameInput.text.toString().isEmpty()) {
            firstNameInput.error = getString(R.string.forms_requred_field)
            valid = false
        }
        val email = emailInput.text.toString().trim()
        if (email.isEmpty() || !email.contains("@") || !email.contains(".")) {
            emailInput.error = getString(R.string.forms_requred_field)
            valid = false
        }
        if (passwordInput.text.toString().isEmpty()) {
            passwordInput.error = getString(R.string.forms_requred_field)
            valid = false
        }
        return valid
    }

    /**
     * Null and false both set ACTIVE; only an explicit true, or the default, sets LOADING.
     */
    internal fun showProgress(willShow: Boolean? = true) {
        if (willShow == true) {
            doneButton.setState(LoadingButton.LoadingButtonState.LOADING)
        } else {
            doneButton.setState(LoadingButton.LoadingButtonState.ACTIVE)
        }
    }


    /**
     * The email rule matches registerFieldsValid's but is applied to the untrimmed text, and it
     * reports forms_invalid_input instead of forms_requred_field.
     */
    private fun loginFieldsValid(): Boolean {
        var valid = true
        val isValidEmail = emailInput.text.toString().isNotEmpty() && emailInput.text.toString().contains("@") && emailInput.text.toString().contains(".")
        if (!isValidEmail) {
            emailInput.error = getString(R.string.forms_invalid_input)
            valid = false
        }
        if (passwordInput.text.toString().isEmpty()) {
            passwordInput.error = getString(R.string.forms_requred_field)
            valid = false
        }
        return valid
    }


    /**
     * True for any non-empty userType.
     */
    private fun userIsBusiness(user: User): Boolean {
        return user.userType != ""
    }

    /**
     * PASSWORD_RESET is entered only through the have-token button or a successful forgot-password
     * request.
     */
    private enum class ScreenState {
        LOGIN, REGISTER, FORGOT, PASSWORD_RESET, INVITE
    }

}
