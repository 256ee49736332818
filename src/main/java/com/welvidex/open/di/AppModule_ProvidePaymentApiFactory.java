/*
 * Supplies PaymentApi by calling AppModule.providePaymentApi with the Application from its
 * provider. get fetches the Application and forwards it with the module. No result is kept, so
 * each get runs the module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.payment.PaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePaymentApiFactory implements Factory<PaymentApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvidePaymentApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PaymentApi get() {
    return providePaymentApi(module, applicationProvider.get());
  }

  public static AppModule_ProvidePaymentApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvidePaymentApiFactory(module, applicationProvider);
  }

  /**
   * The null check makes a null PaymentApi fail here with an exception, before it can be injected
   * into a caller.
   */
  public static PaymentApi providePaymentApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.providePaymentApi(application));
  }
}
