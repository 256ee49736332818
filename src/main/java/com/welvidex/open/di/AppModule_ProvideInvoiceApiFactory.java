/*
 * Exposes InvoiceApi for injection. get resolves the Application from its provider and passes it
 * with the module to the static helper, which calls the module method and checks its result.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.invoice.InvoiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies InvoiceApi via the module method provideInvoiceApi, whose name this class mirrors.
 * Nothing is cached between gets.
 */
public final class AppModule_ProvideInvoiceApiFactory implements Factory<InvoiceApi> {
  /**
   * Used on every get, so the same AppModule instance serves all InvoiceApi requests from this
   * factory.
   */
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideInvoiceApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public InvoiceApi get() {
    // The Application is fetched again on each call, so this factory depends on its provider, not
    // on a stored value.
    return provideInvoiceApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideInvoiceApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideInvoiceApiFactory(module, applicationProvider);
  }

  public static InvoiceApi provideInvoiceApi(AppModule module, Application application) {
    // A null from provideInvoiceApi causes an exception here instead of being handed to the object
    // being injected.
    return Preconditions.checkNotNullFromProvides(module.provideInvoiceApi(application));
  }
}
