/*
 * Fills the injectable fields of an AuthActivity from two Dagger providers. The providers are
 * stored when the injector is built, either directly or through create. They are resolved only
 * inside injectMembers, so each injection asks each provider for a value again. The inherited
 * rxPreferences field is set through BaseActivity_MembersInjector's static helper. The activity's
 * own viewModelFactory field is set afterwards.
 */
package com.welvidex.open.activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public AuthActivity_MembersInjector(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AuthActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new AuthActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This setter is static, so it can be called without an injector instance. It assigns the field
   * directly, with no check on the value.
   */
  public static void injectViewModelFactory(
      AuthActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
