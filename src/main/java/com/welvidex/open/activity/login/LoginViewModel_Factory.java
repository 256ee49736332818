/*
 * Produces LoginViewModel instances from two providers, a UserApi and an RxSharedPreferences, and
 * resolves both only when get() is called. create() wraps the providers in a factory, and
 * newInstance() skips them and takes ready objects.
 */
package com.welvidex.open.activity.login;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.repository.network.Login.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<RxSharedPreferences> rxpProvider;

  public LoginViewModel_Factory(Provider<UserApi> userApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    this.userApiProvider = userApiProvider;
    this.rxpProvider = rxpProvider;
  }

  @Override
  public LoginViewModel get() {
    // Java evaluates arguments left to right, so the UserApi provider is queried before the
    // preferences provider; each call builds a new view model.
    return newInstance(userApiProvider.get(), rxpProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserApi> userApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    return new LoginViewModel_Factory(userApiProvider, rxpProvider);
  }

  public static LoginViewModel newInstance(UserApi userApi, RxSharedPreferences rxp) {
    return new LoginViewModel(userApi, rxp);
  }
}
