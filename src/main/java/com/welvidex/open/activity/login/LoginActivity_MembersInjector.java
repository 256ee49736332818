/*
 * Fills the injectable fields of a LoginActivity. injectMembers() takes an RxSharedPreferences and
 * an AppViewModelFactory from the stored providers and writes them onto the activity. The
 * preferences are handed to BaseActivity_MembersInjector's shared helper, and the view model
 * factory is set locally. Neither provider is called before injection begins.
 */
package com.welvidex.open.activity.login;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public LoginActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The preference for the base activity is set before the subclass field; each injection pulls
    // fresh values from both providers.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Can be called on its own with an existing factory, bypassing the provider.
   */
  public static void injectViewModelFactory(LoginActivity instance,
      AppViewModelFactory viewModelFactory) {
    // Writes the field directly, which only compiles while LoginActivity.viewModelFactory is
    // non-private and reachable from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
