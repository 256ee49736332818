package com.welvidex.open.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds view models from the providers bound in ViewModelModule; each create call asks the
 * provider again, so every screen gets a new view model.
 */
class AppViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Lookup is by exact class: a subclass or a class not bound in the map throws here.
        val creator = creators[modelClass] ?: throw IllegalArgumentException("Unknown view model class $modelClass")
        // The cast is unchecked, so a provider bound under the wrong key fails only where the
        // result is used.
        return creator.get() as T
    }
}
