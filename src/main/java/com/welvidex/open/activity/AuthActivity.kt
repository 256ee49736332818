/*
 * Entry screen that offers four auth flows, a language picker and an optional business logo. Each
 * flow button writes a mode string to the auth_mode preference and then opens LoginActivity. A
 * language tap saves the choice with LocaleHelper and recreates the activity, so onCreate runs
 * again and recomputes the highlight. The logo is requested only when a positive business id is
 * stored, and its subscription is added to compositeDisposable.
 */
package com.welvidex.open.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.R
import com.welvidex.open.activity.login.LoginActivity
import com.welvidex.open.activity.login.LoginViewModel
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.disposeBeforeLeaving
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.utils.GlideApp
import com.welvidex.open.utils.LocaleHelper

import java.util.Locale

import javax.inject.Inject

import org.jetbrains.anko.textColor

class AuthActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    /**
     * lazy delays creation until resolveLogo first reads it, so viewModelFactory must be injected
     * before then.
     */
    private val viewModel by lazy { ViewModelProviders.of(this,viewModelFactory)[LoginViewModel::class.java]}
    private val logoView: ImageView by bindView(R.id.auth_business_logo)
    private val signUpBtn: View by bindView(R.id.auth_signup_btn)
    private val signInBtn: View by bindView(R.id.auth_sigin_btn)
    private val inviteBtn: View by bindView(R.id.auth_invite_btn)
    private val forgotBtn: View by bindView(R.id.auth_forgot_btn)
    /**
     * Two-letter code of the highlighted language, set by every branch and click handler in
     * setupLanguages.
     */
    private var locale: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the bound views and findViewById in the two calls
        // below look up views in it.
        setContentView(R.layout.activity_auth)
        resolveLogo()
        setupLanguages()

        signInBtn.setOnClickListener {
            it.jumpUp()
            // All four buttons open the same LoginActivity and differ only in the mode string
            // stored here.
            rxPreferences.getString("auth_mode").set("login")
            startActivity(Intent(this,LoginActivity::class.java))
        }

        signUpBtn.setOnClickListener {
            it.jumpUp()
            rxPreferences.getString("auth_mode").set("signup")
            startActivity(Intent(this,LoginActivity::class.java))
        }

        forgotBtn.setOnClickListener {
            it.jumpUp()
            rxPreferences.getString("auth_mode").set("forgot")
            startActivity(Intent(this,LoginActivity::class.java))
        }

        inviteBtn.setOnClickListener {
            it.jumpUp()
            rxPreferences.getString("auth_mode").set("invite")
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    /**
     * Wires the four language labels and highlights one of them: the chosen label turns
     * colorDarkGray and the other three turn open_gray.
     */
    private fun setupLanguages() {
        val eng = findViewById<TextView>(R.id.popup_lang_eng)
        val ru = findViewById<TextView>(R.id.popup_lang_ru)
        val esp = findViewById<TextView>(R.id.popup_lang_esp)
        val cat = findViewById<TextView>(R.id.popup_lang_cat)
        val defaultLocale = Locale.getDefault().toString()

        esp.setOnClickListener {
            locale = "es"
            esp.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor = ContextCompat.getColor(this, R.color.open_gray)
            LocaleHelper.setLocale(this, "es")
            // recreate() rebuilds the activity so resources reload, and setupLanguages then runs
            // again to set the highlight.
            recreate()
        }
        ru.setOnClickListener {
            locale = "ru"
            ru.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            esp.textColor = ContextCompat.getColor(this, R.color.open_gray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor = ContextCompat.getColor(this, R.color.open_gray)
            LocaleHelper.setLocale(this, "ru")
            recreate()
        }
        eng.setOnClickListener {
            locale = "en"
            eng.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            esp.textColor = ContextCompat.getColor(this, R.color.open_gray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor = ContextCompat.getColor(this, R.color.open_gray)
            LocaleHelper.setLocale(this, "eng")
            recreate()
        }
        cat.setOnClickListener {
            locale = "ca"
            cat.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
            esp.textColor = ContextCompat.getColor(this, R.color.open_gray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            LocaleHelper.setLocale(this, "ca")
            recreate()
        }
        // Matching is a case-sensitive substring test on strings such as "ru_RU", tried in the
        // order ru, es, ca. For example "es_ES" picks es, while "en_CA" falls through to en,
        // because its "CA" is uppercase.
        if(defaultLocale.contains("ru")){
            locale = "ru"
            ru.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            esp.textColor= ContextCompat.getColor(this, R.color.open_gray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor =ContextCompat.getColor(this, R.color.open_gray)
        }else if(defaultLocale.contains("es")){
            locale = "es"
            esp.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor = ContextCompat.getColor(this, R.color.open_gray)
        }else if(defaultLocale.contains("ca")){
            locale = "ca"
            cat.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            esp.textColor = ContextCompat.getColor(this, R.color.open_gray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            eng.textColor = ContextCompat.getColor(this, R.color.open_gray)
        }else{
            locale = "en"
            eng.textColor = ContextCompat.getColor(this, R.color.colorDarkGray)
            esp.textColor = ContextCompat.getColor(this, R.color.open_gray)
            ru.textColor = ContextCompat.getColor(this, R.color.open_gray)
            cat.textColor = ContextCompat.getColor(this, R.color.open_gray)
        }
    }

    private fun resolveLogo() {
        // The logo starts hidden and is shown only once a usable URL arrives.
        logoView.gone()
        // Returns -1 when nothing is stored, which the positive check below skips.
        val businessId = rxPreferences.getInteger("requested_business_id", -1).get()
        if(businessId > 0){
            // The empty error handler leaves the logo hidden if the request fails.
            val disposable = viewModel.getLogo(businessId).subscribe({ b:String?->
                b?.let {
                    // A null result or a string of five or fewer characters counts as no logo.
                    if(it.length > 5){
                        logoView.visible()
                        GlideApp.with(this)
                            .load(it)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .error(R.drawable.open_logo)
                            .into(logoView)
                    }
                }
            },{})
            // Adding the subscription to compositeDisposable lets it be disposed along with the
            // activity's other subscriptions.
            disposable.disposeBeforeLeaving(compositeDisposable)
        }
    }
}
