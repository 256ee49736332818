/*
 * Supplies ReminderApi through AppModule.provideReminderApi. get fetches the Application from its
 * provider and passes both it and the module to the static helper. Nothing is cached, so each get
 * calls the module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.reminder.ReminderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideReminderApiFactory implements Factory<ReminderApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideReminderApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ReminderApi get() {
    return provideReminderApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideReminderApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideReminderApiFactory(module, applicationProvider);
  }

  /**
   * Static, so a caller that already holds the module and the Application can call it directly. A
   * null from the module method raises an exception here.
   */
  public static ReminderApi provideReminderApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideReminderApi(application));
  }
}
