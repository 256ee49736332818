/*
 * Supplies a TicketApi to the dependency graph from an AppModule and a Provider of the
 * Application. Each get() asks the provider for the Application and passes both to the static
 * provideTicketApi, which calls the module's own method. Nothing is cached here, so every get()
 * reaches the module again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.TicketApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTicketApiFactory implements Factory<TicketApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideTicketApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TicketApi get() {
    return provideTicketApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideTicketApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideTicketApiFactory(module, applicationProvider);
  }

  public static TicketApi provideTicketApi(AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null to
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketApi(application));
  }
}
