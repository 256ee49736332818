/*
 * Supplies a TicketTypeApi to the dependency graph from an AppModule and a Provider of the
 * Application. Each get() asks the provider for the Application and passes both to the static
 * provideTicketTypeApi, which calls the module's own method. Nothing is cached here, so every
 * get() reaches the module again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.TicketTypeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTicketTypeApiFactory implements Factory<TicketTypeApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideTicketTypeApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TicketTypeApi get() {
    return provideTicketTypeApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideTicketTypeApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideTicketTypeApiFactory(module, applicationProvider);
  }

  public static TicketTypeApi provideTicketTypeApi(AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null to
    // callers, so a broken module method fails at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketTypeApi(application));
  }
}
