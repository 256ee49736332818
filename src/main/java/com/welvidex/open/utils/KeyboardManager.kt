package com.welvidex.open.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable

/**
 * This class is used to monitor the keyboard status. We check it via
 * GlobalLayoutListener, it works on 15% height of the content view.
 * @param activity Activity.
 * */
class KeyboardManager(private val activity: Activity) {

    /**
     * Emits only on changes because of distinctUntilChanged. The listener is removed when the
     * subscriber disposes.
     */
    fun status(): Observable<KeyboardStatus> {
        return Observable.create<KeyboardStatus> { emitter ->
            val contentView = activity.findViewById<View>(android.R.id.content)!!
            val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                contentView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = contentView.height

                // rect.bottom is the position above soft keypad or device button.
                // if keypad is shown, the rect.bottom is smaller than that before.
                val keypadHeight = screenHeight - rect.bottom

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    emitter.onNext(KeyboardStatus.OPEN)
                } else {
                    emitter.onNext(KeyboardStatus.CLOSED)
                }
            }
            contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            // Removing the listener on dispose stops it from holding the activity's view tree.
            emitter.setCancellable {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(
                    globalLayoutListener
                )
            }
        }.distinctUntilChanged()
    }
}
