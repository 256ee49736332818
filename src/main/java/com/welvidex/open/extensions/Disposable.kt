/*
 * Adds a Disposable to a CompositeDisposable so that disposing or clearing the composite disposes
 * it; the Of form serves plain function calls.
 */
package com.welvidex.open.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.disposeBeforeLeaving(compositeDisposable: CompositeDisposable):Boolean = compositeDisposable.add(this)

@JvmName("disposeBeforeLeavingOf") fun disposeBeforeLeaving(d: Disposable, cd: CompositeDisposable) = d.disposeBeforeLeaving(cd)
