/*
 * Shows a chat between a student and a business: it reads both ids from the launching intent,
 * loads messages through the view model and lists them in a RecyclerView. Sending also goes
 * through the view model, and the activity only reacts to its error, success, loading and message
 * streams, all subscribed in bindViewModel and added to compositeDisposable. The send button is
 * enabled only while the input holds more than five characters. Injection runs first in onCreate
 * so that viewModelFactory is set before the lazy viewModel is read.
 */
package com.welvidex.open.activity.chat

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.adapters.OpenMessageAdapter
import com.welvidex.open.extensions.bindView
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.factory.AppViewModelFactory
import com.welvidex.open.model.OpenMessage
import com.welvidex.open.view.PopupViewWithTwoSections
import com.wang.avi.AVLoadingIndicatorView

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ChatActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    /**
     * Created on first use, which needs viewModelFactory to be injected already; the provider
     * keeps the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ChatActivityViewModel::class.java)
    }

    private var messages: ArrayList<OpenMessage> = arrayListOf()
    /**
     * Both ids start at -1 and are replaced in onCreate; getIntExtra returns a plain Int, so the
     * let blocks that read them always run.
     */
    private var studentId: Int? = -1
    private var businessId: Int? = -1

    private val inputField: EditText by bindView(R.id.inputEditText)
    private val submitButton: View by bindView(R.id.sendButton)
    private val submitButtonIcon: ImageView by bindView(R.id.sendButtonIcon)
    private val mainView: ViewGroup by bindView(R.id.chat_view_main)
    private val recycler: RecyclerView by bindView(R.id.messageRecyclerView)
    private val loader: AVLoadingIndicatorView by bindView(R.id.chat_loader)
    private val noMessageLabel: View by bindView(R.id.chatNoMessagesLabel)
    private val infoPopup: PopupViewWithTwoSections by bindView(R.id.chat_info_popup)

    /**
     * Built lazily from the businessId set in onCreate, so it must not be read before then; it is
     * given the current messages list.
     */
    private val messageAdapter by lazy { businessId?.let { OpenMessageAdapter(messages, it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_view)

        // A missing extra falls back to -1, and that value is passed on unchanged.
        studentId = intent.getIntExtra("student_id", -1)
        businessId = intent.getIntExtra("business_id", -1)

        // This first read creates the adapter with the businessId that was just set.
        recycler.adapter = messageAdapter
        // After sending, the field is cleared, which fires the watcher with length 0 and disables
        // the button again.
        submitButton.setOnClickListener {
            it.jumpUp()
            businessId?.let { id -> viewModel.sendMessage(inputField.text.toString(), id) }
            inputField.setText("")
        }

        // The field starts empty, so the button starts disabled until the watcher sees more than five characters.
        submitButton.isEnabled = false
        watchInputChanges()
        bindViewModel()
        getMessages()
    }

    private fun watchInputChanges() {
        inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // For example, "hello" (5 characters) keeps the button off, while "hello!" (6
                // characters) tints the icon and enables the button.
                if (s.length > 5) {
                    submitButtonIcon.setColorFilter(
                        ContextCompat.getColor(this@ChatActivity, R.color.colorTextDark),
                        PorterDuff.Mode.SRC_IN
                    )
                    submitButton.isEnabled = true
                } else {
                    submitButtonIcon.clearColorFilter()
                    submitButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun bindViewModel() {
        // The side effects live in doOnNext, so each subscribe() takes no callbacks, and observeOn
        // keeps every view update on the main thread.
        compositeDisposable.addAll(
            viewModel.onError
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Hides the loader before showing the error in the info popup.
                    showProgress(false)
                    showNetworkError(it, infoPopup)
                }
                .subscribe(),

            viewModel.onSuccess
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showProgress(false) }
                .subscribe(),

            viewModel.onLoading
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showProgress(it) }
                .subscribe(),

            viewModel.onMessagesLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Replaces the list reference, then hides the empty label when there are
                    // messages and shows it when there are none.
                    messages = it
                    noMessageLabel.setGone(messages.isNotEmpty())
                    messageAdapter?.updateData(it)
                    // Scrolls to the last item; for example, 12 messages give position 11, and a
                    // null adapter gives 1 - 1 = 0.
                    recycler.scrollToPosition((messageAdapter?.itemCount ?: 1) - 1)
                }
                .subscribe()
        )
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            loader.visible()
            loader.smoothToShow()
        } else {
            loader.gone()
            loader.smoothToHide()
        }
    }

    private fun getMessages() {
        // Messages load only when studentId is non-null.
        studentId?.let { viewModel.getMessages(it) }
    }

    override fun onDestroy() {
        // Stops the view model before the base class tears down.
        viewModel.stop()
        super.onDestroy()
    }
}
