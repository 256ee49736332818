/*
 * Builds ScheduleViewModel instances for Dagger from five providers. get resolves each provider
 * once and passes the values to newInstance, which calls the constructor directly. create only
 * wraps the providers, so no view model exists until get is called. Each get builds a new
 * ScheduleViewModel.
 */
package com.welvidex.open.activity.schedule;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.repository.network.business.BusinessApi;
import com.welvidex.open.repository.network.payment.PaymentApi;
import com.welvidex.open.repository.resources.ClassApi;
import com.welvidex.open.repository.resources.ClassTypeApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<ClassApi> classApiProvider;

  private final Provider<ClassTypeApi> classTypeApiProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<RxSharedPreferences> rxpProvider;

  public ScheduleViewModel_Factory(
      Provider<ClassApi> classApiProvider,
      Provider<ClassTypeApi> classTypeApiProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    this.classApiProvider = classApiProvider;
    this.classTypeApiProvider = classTypeApiProvider;
    this.businessApiProvider = businessApiProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.rxpProvider = rxpProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Arguments are evaluated left to right, so the class API provider is asked first and the
    // preferences provider last. An exception from any provider ends construction before a view
    // model is made.
    return newInstance(classApiProvider.get(), classTypeApiProvider.get(), businessApiProvider.get(), paymentApiProvider.get(), rxpProvider.get());
  }

  public static ScheduleViewModel_Factory create(
      Provider<ClassApi> classApiProvider,
      Provider<ClassTypeApi> classTypeApiProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider,
      Provider<RxSharedPreferences> rxpProvider) {
    return new ScheduleViewModel_Factory(classApiProvider, classTypeApiProvider, businessApiProvider, paymentApiProvider, rxpProvider);
  }

  /**
   * newInstance is static, so a caller that already holds the five values can build the view model
   * without any providers.
   */
  public static ScheduleViewModel newInstance(ClassApi classApi, ClassTypeApi classTypeApi,
      BusinessApi businessApi, PaymentApi paymentApi, RxSharedPreferences rxp) {
    return new ScheduleViewModel(classApi, classTypeApi, businessApi, paymentApi, rxp);
  }
}
