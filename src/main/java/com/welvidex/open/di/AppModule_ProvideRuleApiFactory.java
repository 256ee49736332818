/*
 * Supplies a RuleApi to the dependency graph from an AppModule and a Provider of the Application.
 * Each get() asks the provider for the Application and passes both to the static provideRuleApi,
 * which calls the module's own method. Nothing is cached here, so every get() reaches the module
 * again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.RuleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRuleApiFactory implements Factory<RuleApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideRuleApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RuleApi get() {
    return provideRuleApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideRuleApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideRuleApiFactory(module, applicationProvider);
  }

  public static RuleApi provideRuleApi(AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideRuleApi(application));
  }
}
