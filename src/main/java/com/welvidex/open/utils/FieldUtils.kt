/*
 * Bridges a data-binding ObservableField to an RxJava Observable that emits the field's non-null
 * values as they change.
 */
package com.welvidex.open.utils

import androidx.databinding.ObservableField

import io.reactivex.Observable

object FieldUtils {
    
    fun <T> toObservable(field: ObservableField<T>): Observable<T> {
        // Emits the current value at subscribe time; null values are skipped, and the stream never
        // completes.
        return Observable.create { e ->
            field.get()?.let { e.onNext(it) }
            val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(observable: androidx.databinding.Observable, propertyId: Int){
                    field.get()?.let { e.onNext(it) }
                }
            }
            field.addOnPropertyChangedCallback(callback)
            // Disposing removes the callback, so the field stops referencing the emitter.
            e.setCancellable{ field.removeOnPropertyChangedCallback(callback) }
        }
    }
}
