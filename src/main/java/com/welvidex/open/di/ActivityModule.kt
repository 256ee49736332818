/*
 * Registers the activities Dagger Android can inject. Each abstract method marked
 * @ContributesAndroidInjector makes Dagger generate a subcomponent and an injector factory for the
 * activity type it returns. These factories are bound into the map that the dispatching injector
 * looks up when an activity asks to be injected. The empty parentheses add no modules of their
 * own, so each subcomponent sees only the bindings of the component that installs this module.
 */
package com.welvidex.open.di

import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.activity.business.BusinessOverviewActivity
import com.welvidex.open.activity.chat.ChatActivity
import com.welvidex.open.activity.login.LoginActivity
import com.welvidex.open.activity.main_activity.LauncherActivity
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.activity.profile.ProfileActivity
import com.welvidex.open.activity.profile.UserSettingsActivity
import com.welvidex.open.activity.schedule.ScheduleActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Ten activity types are listed. An activity missing from this list has no injector factory, so an
 * attempt to inject it fails at runtime rather than at build time.
 */
@Module
abstract class ActivityModule {

    @ContributesAndroidInjector()
    internal abstract fun contributesBaseActivity(): BaseActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesAuthActivity(): AuthActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesLauncherActivity(): LauncherActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesLoginActivity(): LoginActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesMainActivity(): MainActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesProfileActivity(): ProfileActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesUserSettingsActivity(): UserSettingsActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesScheduleActivity(): ScheduleActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesChatActivity(): ChatActivity

    @ContributesAndroidInjector()
    internal abstract fun contributesBusinessOverviewActivity(): BusinessOverviewActivity
}
