/*
 * Builds BusinessActivityViewModel instances for Dagger from four providers: a user API, a
 * business API, a payment API and RxSharedPreferences. The providers are stored by the constructor
 * or by create, and none is resolved until get runs. get pulls one value from each provider in
 * constructor-argument order and hands them to newInstance. newInstance is the one place the view
 * model constructor is called, so callers holding ready dependencies can build a view model
 * without any providers.
 */
package com.welvidex.open.activity.business;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.repository.network.Login.UserApi;
import com.welvidex.open.repository.network.business.BusinessApi;
import com.welvidex.open.repository.network.payment.PaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessActivityViewModel_Factory implements Factory<BusinessActivityViewModel> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<RxSharedPreferences> rxpProvider;

  public BusinessActivityViewModel_Factory(
      Provider<UserApi> userApiProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    this.userApiProvider = userApiProvider;
    this.businessApiProvider = businessApiProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.rxpProvider = rxpProvider;
  }

  @Override
  public BusinessActivityViewModel get() {
    // Each call resolves all four providers again and builds a new view model. Two get calls never
    // share a view model, though they may share dependencies if a provider returns the same
    // object.
    return newInstance(
        userApiProvider.get(),
        businessApiProvider.get(),
        paymentApiProvider.get(),
        rxpProvider.get());
  }

  public static BusinessActivityViewModel_Factory create(
      Provider<UserApi> userApiProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    return new BusinessActivityViewModel_Factory(
        userApiProvider, businessApiProvider, paymentApiProvider, rxpProvider);
  }

  public static BusinessActivityViewModel newInstance(
      UserApi userApi,
      BusinessApi businessApi,
      PaymentApi paymentApi,
      RxSharedPreferences rxp) {
    return new BusinessActivityViewModel(userApi, businessApi, paymentApi, rxp);
  }
}
