/*
 * Produces UserSettingsViewModel instances from five providers: StudentsApi, BusinessApi, UserApi,
 * PaymentApi and RxSharedPreferences. The constructor and create() only store the providers. Each
 * get() resolves all five in order and hands them to newInstance(), which calls the view model
 * constructor. Each get() therefore builds a separate view model, while sharing of the underlying
 * APIs is left to the providers.
 */
package com.welvidex.open.activity.profile;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.repository.Student.StudentsApi;
import com.welvidex.open.repository.network.Login.UserApi;
import com.welvidex.open.repository.network.business.BusinessApi;
import com.welvidex.open.repository.network.payment.PaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserSettingsViewModel_Factory implements Factory<UserSettingsViewModel> {
  /**
   * The providers are held unresolved so that constructing this factory triggers none of the five
   * dependencies.
   */
  private final Provider<StudentsApi> studentsApiProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<RxSharedPreferences> rxpProvider;

  public UserSettingsViewModel_Factory(Provider<StudentsApi> studentsApiProvider,
      Provider<BusinessApi> businessApiProvider, Provider<UserApi> userApiProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<RxSharedPreferences> rxpProvider) {
    this.studentsApiProvider = studentsApiProvider;
    this.businessApiProvider = businessApiProvider;
    this.userApiProvider = userApiProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.rxpProvider = rxpProvider;
  }

  @Override
  public UserSettingsViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in this order:
    // StudentsApi, BusinessApi, UserApi, PaymentApi, then preferences. A provider that throws
    // stops the later ones from being called.
    return newInstance(studentsApiProvider.get(), businessApiProvider.get(), userApiProvider.get(), paymentApiProvider.get(), rxpProvider.get());
  }

  public static UserSettingsViewModel_Factory create(Provider<StudentsApi> studentsApiProvider,
      Provider<BusinessApi> businessApiProvider, Provider<UserApi> userApiProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<RxSharedPreferences> rxpProvider) {
    return new UserSettingsViewModel_Factory(studentsApiProvider, businessApiProvider, userApiProvider, paymentApiProvider, rxpProvider);
  }

  /**
   * The arguments pass positionally to UserSettingsViewModel's constructor in the same order; all
   * five types are distinct, so any swap fails to compile instead of mixing up dependencies.
   */
  public static UserSettingsViewModel newInstance(StudentsApi studentsApi, BusinessApi businessApi,
      UserApi userApi, PaymentApi paymentApi, RxSharedPreferences rxp) {
    return new UserSettingsViewModel(studentsApi, businessApi, userApi, paymentApi, rxp);
  }
}
