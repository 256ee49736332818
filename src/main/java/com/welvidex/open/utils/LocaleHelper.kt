package com.welvidex.open.utils

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager

import java.util.Locale

/**
 * Saves the language the user picked and applies it to a context. The language is kept in the
 * default shared preferences under Constants.APP_LOCALE; nothing is saved until setLocale runs.
 */
object LocaleHelper {

    /**
     * Applies the saved language; with none saved the context is returned as it is.
     */
    fun onAttach(context: Context): Context =
        getLanguage(context)?.let { updateResources(context, it) } ?: context

    /**
     * Applies the saved language, or defaultLanguage when none is saved, without saving it.
     */
    fun onAttach(context: Context, defaultLanguage: String): Context =
        updateResources(context, getLanguage(context) ?: defaultLanguage)

    /**
     * Null until setLocale has run at least once.
     */
    fun getLanguage(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.APP_LOCALE, null)

    /**
     * Saves the language and returns the context with it applied; screens already shown keep
     * their language until they are recreated.
     */
    fun setLocale(context: Context, language: String): Context {
        // apply() writes to disk in the background, but a read from these preferences sees the
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(Constants.APP_LOCALE, language).apply()
        return updateResources(context, language)
    }

    /**
     * Also sets the JVM default locale, which the screens read to mark the current language.
     */
    private fun updateResources(context: Context, language: String): Context {
        // Takes a bare language code such as "es"; a tag like "es-ES" is not split into language
        // and region.
        val locale = Locale(language)
        Locale.setDefault(locale)
        // A copy, so the passed context's configuration is left as it is.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Only the returned context uses the new locale.
        return context.createConfigurationContext(configuration)
    }
}
