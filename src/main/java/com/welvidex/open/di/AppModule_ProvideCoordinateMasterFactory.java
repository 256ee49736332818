/*
 * Supplies CoordinateMaster through AppModule.provideCoordinateMaster. get takes the Application
 * from its provider and passes it with the module to the static helper. Because no instance is
 * retained, each get calls the module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.utils.CoordinateMaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCoordinateMasterFactory implements Factory<CoordinateMaster> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideCoordinateMasterFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CoordinateMaster get() {
    return provideCoordinateMaster(module, applicationProvider.get());
  }

  public static AppModule_ProvideCoordinateMasterFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideCoordinateMasterFactory(module, applicationProvider);
  }

  /**
   * Static, so the module method can be called with a ready Application and no provider. A null
   * result is rejected by the null check below.
   */
  public static CoordinateMaster provideCoordinateMaster(AppModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideCoordinateMaster(application));
  }
}
