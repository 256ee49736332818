/*
 * Application class that applies the saved language, stores itself in a static holder, starts
 * Branch and wires Dagger injection. Android calls attachBaseContext before onCreate, so the
 * language wrapping is already in place when the application starts. The companion's application
 * and context stay null until onCreate assigns them.
 */
package com.welvidex.open

import android.app.Application
import android.content.Context

import com.welvidex.open.di.DaggerAppComponent
import com.welvidex.open.utils.LocaleHelper

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import io.branch.referral.Branch

import java.io.FileNotFoundException

class App @Throws(FileNotFoundException::class) constructor() : DaggerApplication() {

    override fun onCreate() {
        super.onCreate()
        application = this
        Branch.getAutoInstance(this)
        initializeDagger()
    }

    private fun initializeDagger() {
        DaggerAppComponent.builder().application(this).build().inject(this)
    }
   /**
    * Each call builds a new component, separate from the one initializeDagger builds and injects.
    */
   override fun applicationInjector(): AndroidInjector<out DaggerApplication> = DaggerAppComponent.builder().application(this).build()
    /**
     * Applies the saved language, if any, before any resources load.
     */
    override fun attachBaseContext(base: Context) {
        val language = LocaleHelper.getLanguage(base)
        // With no saved language the base context is passed through unchanged.
        super.attachBaseContext(if (language != null) LocaleHelper.onAttach(base, language) else base)
    }

    companion object {
        /**
         * Only onCreate can set this, so any read before it runs gets null.
         */
        var application: Application? = null
            private set
        val context: Context?
            get() = application?.applicationContext
    }
}
