/*
 * Supplies the RxSharedPreferences wrapper to the dependency graph from an AppModule and a
 * Provider of the Application. Each get() asks the provider for the Application and passes both to
 * the static provideRxPreferences, which calls the module's own method. Nothing is cached here, so
 * every get() reaches the module again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRxPreferencesFactory implements Factory<RxSharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideRxPreferencesFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RxSharedPreferences get() {
    return provideRxPreferences(module, applicationProvider.get());
  }

  public static AppModule_ProvideRxPreferencesFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideRxPreferencesFactory(module, applicationProvider);
  }

  public static RxSharedPreferences provideRxPreferences(AppModule instance,
      Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null to
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideRxPreferences(application));
  }
}
