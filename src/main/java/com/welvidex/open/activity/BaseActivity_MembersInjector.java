/*
 * Sets the rxPreferences field of a BaseActivity from a Dagger provider. Each injectMembers call
 * asks the provider once and passes the result to the static injectRxPreferences. Subclass
 * injectors call that static helper directly, so the inherited field is filled the same way for
 * every activity type they handle.
 */
package com.welvidex.open.activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  public BaseActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider) {
    return new BaseActivity_MembersInjector(rxPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectRxPreferences(instance, rxPreferencesProvider.get());
  }

  public static void injectRxPreferences(
      BaseActivity instance, RxSharedPreferences rxPreferences) {
    instance.rxPreferences = rxPreferences;
  }
}
