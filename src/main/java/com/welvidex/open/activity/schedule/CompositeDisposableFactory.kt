/*
 * A function object that returns a new, empty CompositeDisposable on every call.
 */
package com.welvidex.open.activity.schedule

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke() = CompositeDisposable()
}
