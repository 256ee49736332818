/*
 * Fills the injectable fields of a ProfileActivity. injectMembers() gets an RxSharedPreferences
 * and an AppViewModelFactory from its providers and stores them on the activity. The preference is
 * routed through BaseActivity_MembersInjector, and the view model factory is set by
 * injectViewModelFactory(). The providers stay unresolved until injectMembers() is called.
 */
package com.welvidex.open.activity.profile;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public ProfileActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new ProfileActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The base-activity preference is set before the activity's own field; both values come from
    // new provider calls each time.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller with an existing factory can set the field without going through a
   * provider.
   */
  public static void injectViewModelFactory(ProfileActivity instance,
      AppViewModelFactory viewModelFactory) {
    // The assignment depends on ProfileActivity.viewModelFactory being non-private and accessible
    // from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
