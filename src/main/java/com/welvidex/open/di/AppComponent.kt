package com.welvidex.open.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import javax.inject.Singleton

/**
 * The app's root component; its implementation is the committed DaggerAppComponent, so the
 * annotations here only document what it was generated from.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, ActivityModule::class, ViewModelModule::class])
interface AppComponent : AndroidInjector<DaggerApplication> {

    /**
     * application() binds the Application instance so the modules can have it injected; call it
     * before build().
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
