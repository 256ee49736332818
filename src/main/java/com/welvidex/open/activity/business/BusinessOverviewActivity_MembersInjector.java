/*
 * Fills three fields of a BusinessOverviewActivity from Dagger providers: the inherited
 * rxPreferences, a CoordinateMaster and an AppViewModelFactory. The providers are stored at
 * construction, directly or through create. They are resolved only inside injectMembers, with one
 * get per provider per call. The inherited field is set through BaseActivity_MembersInjector's
 * static helper, so the base-class assignment lives in one place. The two subclass fields use this
 * class's own static setters, which can also be called on their own.
 */
package com.welvidex.open.activity.business;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;
import com.welvidex.open.utils.CoordinateMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessOverviewActivity_MembersInjector
        implements MembersInjector<BusinessOverviewActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<CoordinateMaster> coordinateMasterProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public BusinessOverviewActivity_MembersInjector(
          Provider<RxSharedPreferences> rxPreferencesProvider,
          Provider<CoordinateMaster> coordinateMasterProvider,
          Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.coordinateMasterProvider = coordinateMasterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BusinessOverviewActivity> create(
          Provider<RxSharedPreferences> rxPreferencesProvider,
          Provider<CoordinateMaster> coordinateMasterProvider,
          Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new BusinessOverviewActivity_MembersInjector(
            rxPreferencesProvider, coordinateMasterProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BusinessOverviewActivity instance) {
    // The base-class field is set first, then coordinateMaster, then viewModelFactory. The three
    // setters don't depend on one another, so this order only decides which provider is asked
    // first.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectCoordinateMaster(instance, coordinateMasterProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectCoordinateMaster(
          BusinessOverviewActivity instance, CoordinateMaster coordinateMaster) {
    instance.coordinateMaster = coordinateMaster;
  }

  public static void injectViewModelFactory(
          BusinessOverviewActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
