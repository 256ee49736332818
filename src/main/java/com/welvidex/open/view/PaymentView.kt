/*
 * Shows a payment page in an embedded WebView and turns navigation to shop result URLs into
 * callbacks. show stores the close, success and booking callbacks plus an optional class,
 * configures the WebView, loads the URL and makes the view visible. It must run before any
 * navigation, since the URL handler invokes the lateinit callbacks. The inner client inspects each
 * navigation: a cancel URL triggers close, and a tps URL yields a ticket name passed either to
 * afterPayBooking with the class or to showSuccessMessage. Page start, finish and error events are
 * folded into stateSubject as a State value.
 */
package com.welvidex.open.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.welvidex.open.R
import com.welvidex.open.extensions.isNotNull
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.resources.ClassOpen

import io.reactivex.subjects.BehaviorSubject

class PaymentView : FrameLayout {
    private val webView: WebView
    private lateinit var close: () -> Unit
    private lateinit var showSuccessMessage: (message: String) -> Unit
    /**
     * When non-null at payment success, afterPayBooking receives it and showSuccessMessage is
     * skipped.
     */
    private var yclass: ClassOpen? = null
    private var afterPayBooking: ((String, ClassOpen) -> Unit)? = null

    /**
     * Starts at LOADING with no error, so value is non-null when the client handlers below read
     * it.
     */
    private val stateSubject: BehaviorSubject<State> =
        BehaviorSubject.createDefault(State(LoadingState.LOADING))

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.payment_view, this)
        webView = findViewById(R.id.payment_web_view)
    }

    fun show(
        url: String,
        close: () -> Unit,
        showSuccessMessage: (message: String) -> Unit,
        afterPayBooking: ((String, ClassOpen) -> Unit)? = null,
        yclass: ClassOpen? = null
    ) {
        this.close = close
        this.showSuccessMessage = showSuccessMessage
        this.yclass = yclass
        this.afterPayBooking = afterPayBooking

        // Configuring before loadUrl makes the first load go through BaseWebViewClient with
        // JavaScript and DOM storage already on.
        initializeWebView()
        webView.loadUrl(url)
        visible()
    }

    private fun initializeWebView() {
        webView.apply {
            // Drops back history left over from an earlier show call on the same view.
            clearHistory()
            webViewClient = BaseWebViewClient()
            settings.apply {
                setSupportZoom(true)
                javaScriptEnabled = true
                builtInZoomControls = true
                useWideViewPort = true
                displayZoomControls = false
                domStorageEnabled = true
            }
        }
    }

    data class State(val loadingState: LoadingState, val error: Boolean = false)
    enum class LoadingState {
        LOADING, LOADED
    }

    private inner class BaseWebViewClient : WebViewClient() {

        /**
         * Both overloads funnel into shouldOverrideUrl; WebView calls the String overload on API
         * levels below 24 and this one from 24 on.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return shouldOverrideUrl(view, request.url.toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return shouldOverrideUrl(view, url)
        }

        private fun shouldOverrideUrl(
            view: WebView,
            url: String
        ): Boolean {
            // Returning true tells WebView not to load the URL, so any page outside this prefix is
            // blocked. Matching shop URLs return false and still load, even after close has run.
            if (url.startsWith("https://shop.example/")) {
                // The cancel check runs first, so a URL containing both ?canceled=true and
                // tps=true only closes.
                if (url.contains("?canceled=true")) {
                    this@PaymentView.close.invoke()
                } else if (url.contains("tps=true")) {
                    // Takes the decoded ticket_name parameter. For
                    // "...?tps=true&ticket_name=Gold%20Pass" this gives "Gold Pass". With no such
                    // key it yields the whole URL.
                    val ticketName = Uri.parse(url).getQueryParameter("ticket_name") ?: url

                    if (yclass.isNotNull()) {
                        yclass?.let {
                            afterPayBooking?.invoke(ticketName, it)
                        }
                    } else {
                        showSuccessMessage.invoke(ticketName)
                    }

                }
            } else {
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // A fresh State resets the error flag left by the previous page.
            stateSubject.onNext(State(LoadingState.LOADING))
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // copy keeps the error flag, so a page that failed still ends as LOADED with error =
            // true.
            stateSubject.value?.let {
                stateSubject.onNext(it.copy(loadingState = LoadingState.LOADED))
            }
        }

        /**
         * Both error overloads only set the flag and leave loadingState unchanged.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            stateSubject.value?.let {
                stateSubject.onNext(it.copy(error = true))
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            stateSubject.value?.let {
                stateSubject.onNext(it.copy(error = true))
            }
        }
    }
}
