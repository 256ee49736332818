/*
 * Produces MainActivityViewModel instances from three providers: UserApi, BusinessApi and
 * RxSharedPreferences. The constructor and create() only store the providers. Each get() resolves
 * all three and forwards them to newInstance(), which calls the view model constructor directly.
 * newInstance() can also be used alone when the three dependencies are already at hand.
 */
package com.welvidex.open.activity.main_activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.repository.network.Login.UserApi;
import com.welvidex.open.repository.network.business.BusinessApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  /**
   * These fields hold providers rather than objects, so building the factory creates no API or
   * preference instance.
   */
  private final Provider<UserApi> userApiProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<RxSharedPreferences> rxpProvider;

  public MainActivityViewModel_Factory(Provider<UserApi> userApiProvider,
      Provider<BusinessApi> businessApiProvider, Provider<RxSharedPreferences> rxpProvider) {
    this.userApiProvider = userApiProvider;
    this.businessApiProvider = businessApiProvider;
    this.rxpProvider = rxpProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // The providers are queried in parameter order (UserApi, BusinessApi, then
    // RxSharedPreferences), and a new view model is built on every call.
    return newInstance(userApiProvider.get(), businessApiProvider.get(), rxpProvider.get());
  }

  public static MainActivityViewModel_Factory create(Provider<UserApi> userApiProvider,
      Provider<BusinessApi> businessApiProvider, Provider<RxSharedPreferences> rxpProvider) {
    return new MainActivityViewModel_Factory(userApiProvider, businessApiProvider, rxpProvider);
  }

  /**
   * The arguments map positionally onto MainActivityViewModel's constructor; the three types
   * differ, so a mismatch fails to compile.
   */
  public static MainActivityViewModel newInstance(UserApi userApi, BusinessApi businessApi,
      RxSharedPreferences rxp) {
    return new MainActivityViewModel(userApi, businessApi, rxp);
  }
}
