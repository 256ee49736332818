/*
 * Collects the app's view models into a Dagger multibound map and exposes AppViewModelFactory as
 * the ViewModelProvider.Factory. Each @Binds @IntoMap method adds one entry, with its key taken
 * from @ViewModelKey and its value bound to that concrete view model. This lets the graph supply a
 * Map of view model classes to Provider<ViewModel> to whatever injects it.
 */
package com.welvidex.open.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.welvidex.open.activity.business.BusinessActivityViewModel
import com.welvidex.open.activity.chat.ChatActivityViewModel
import com.welvidex.open.activity.login.LoginViewModel
import com.welvidex.open.activity.main_activity.MainActivityViewModel
import com.welvidex.open.activity.main_activity.PaymentActivityViewModel
import com.welvidex.open.activity.profile.ProfileActivityViewModel
import com.welvidex.open.activity.profile.UserSettingsViewModel
import com.welvidex.open.activity.schedule.ScheduleViewModel
import com.welvidex.open.factory.AppViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Every view model bound here must itself be constructible by Dagger, and each key must be
     * unique. A missing binding or a duplicate key fails the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    internal abstract fun bindLoginViewModel (loginViewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModel::class)
    internal abstract fun bindMainActivityViewModel (mainActivityViewModel: MainActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileActivityViewModel::class)
    internal abstract fun bindProfileActivityViewModel (profileActivityViewModel: ProfileActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserSettingsViewModel::class)
    internal abstract fun bindUserSettingsViewModel (userSettingsViewModel: UserSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ScheduleViewModel::class)
    internal abstract fun bindScheduleViewModel (scheduleViewModel: ScheduleViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BusinessActivityViewModel::class)
    internal abstract fun bindBusinessActivityViewModel (businessActivityViewModel: BusinessActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentActivityViewModel::class)
    internal abstract fun bindPaymentActivityViewModel (paymentActivityViewModel: PaymentActivityViewModel): ViewModel

    /**
     * A view model class without an entry like this one is simply absent from the multibound map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChatActivityViewModel::class)
    internal abstract fun bindChatActivityViewModel (chatActivityViewModel: ChatActivityViewModel): ViewModel

    @Binds
    internal abstract fun bindViewModelFactory(appViewModelFactory: AppViewModelFactory): ViewModelProvider.Factory

}
