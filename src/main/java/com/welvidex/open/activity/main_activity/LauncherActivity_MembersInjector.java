/*
 * Injects a LauncherActivity with only the RxSharedPreferences value, passing it to the same
 * BaseActivity_MembersInjector helper the payment injector uses. create wraps the single provider,
 * and each injectMembers call asks it for one value.
 */
package com.welvidex.open.activity.main_activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  public LauncherActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider) {
    return new LauncherActivity_MembersInjector(rxPreferencesProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // No field of LauncherActivity itself is assigned here; only the shared preferences helper
    // runs.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
  }
}
