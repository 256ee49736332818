/*
 * Fills the injectable fields of an existing ScheduleActivity. injectMembers takes one value from
 * each of two providers and writes them in turn: the preferences handle through the BaseActivity
 * helper, then the view-model factory through this class's own setter. Because only the providers
 * are held, each call to injectMembers asks them again.
 */
package com.welvidex.open.activity.schedule;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleActivity_MembersInjector implements MembersInjector<ScheduleActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public ScheduleActivity_MembersInjector(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScheduleActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new ScheduleActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScheduleActivity instance) {
    // The preferences field belongs to the superclass, so the BaseActivity helper sets it; the
    // view-model factory is assigned second.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      ScheduleActivity instance, AppViewModelFactory viewModelFactory) {
    // This direct assignment needs viewModelFactory to be visible within this package, so making
    // that field private would break injection.
    instance.viewModelFactory = viewModelFactory;
  }
}
