/*
 * Fills the injectable fields of a MainActivity. injectMembers() obtains an RxSharedPreferences
 * and an AppViewModelFactory from its providers and assigns them. The preference goes through
 * BaseActivity_MembersInjector and the view model factory is set by this class's own static
 * helper. Providers are held unresolved until injection.
 */
package com.welvidex.open.activity.main_activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public MainActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new MainActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base-activity field is filled first, then the activity's own field; both providers are
    // asked again on every call.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static and provider-free, so code that already holds a factory can set the field directly.
   */
  public static void injectViewModelFactory(MainActivity instance,
      AppViewModelFactory viewModelFactory) {
    // Direct field access means MainActivity.viewModelFactory must stay visible to this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
