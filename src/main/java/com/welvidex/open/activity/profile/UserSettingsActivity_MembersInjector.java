/*
 * Fills the injectable fields of a UserSettingsActivity. injectMembers() takes an
 * RxSharedPreferences and an AppViewModelFactory from its two providers and writes them onto the
 * activity. BaseActivity_MembersInjector's helper sets the preference, and this class sets the
 * view model factory itself. Construction and create() only store the providers, so nothing is
 * resolved before injection.
 */
package com.welvidex.open.activity.profile;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserSettingsActivity_MembersInjector implements MembersInjector<UserSettingsActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public UserSettingsActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UserSettingsActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new UserSettingsActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserSettingsActivity instance) {
    // The order is base-activity preference first, then the subclass field; both providers are
    // queried on every injection.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Callable on its own with an already-built factory, so no provider is needed.
   */
  public static void injectViewModelFactory(UserSettingsActivity instance,
      AppViewModelFactory viewModelFactory) {
    // This direct write needs UserSettingsActivity.viewModelFactory to be visible from this
    // package, so it cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
