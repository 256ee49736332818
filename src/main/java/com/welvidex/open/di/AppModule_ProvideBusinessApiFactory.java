/*
 * Supplies BusinessApi by calling AppModule.provideBusinessApi with the Application taken from its
 * provider. get fetches the Application and hands both values to the static helper. Nothing is
 * kept between calls, so each get runs the module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.business.BusinessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBusinessApiFactory implements Factory<BusinessApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideBusinessApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BusinessApi get() {
    return provideBusinessApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideBusinessApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideBusinessApiFactory(module, applicationProvider);
  }

  /**
   * A null returned by the module method raises an exception here and does not reach the object
   * being injected.
   */
  public static BusinessApi provideBusinessApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideBusinessApi(application));
  }
}
