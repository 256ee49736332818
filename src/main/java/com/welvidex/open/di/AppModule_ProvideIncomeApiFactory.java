/*
 * Supplies IncomeExpenseApi through AppModule.provideIncomeApi. get fetches the Application from
 * its provider and forwards it with the module. Nothing is kept between calls, so each get invokes
 * the module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.incomes.IncomeExpenseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideIncomeApiFactory implements Factory<IncomeExpenseApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideIncomeApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IncomeExpenseApi get() {
    return provideIncomeApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideIncomeApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideIncomeApiFactory(module, applicationProvider);
  }

  /**
   * A null from provideIncomeApi is turned into an exception by the null check, so a missing
   * IncomeExpenseApi fails here and not later at its use.
   */
  public static IncomeExpenseApi provideIncomeApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideIncomeApi(application));
  }
}
