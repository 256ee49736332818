/*
 * Supplies ClassApi by calling AppModule.provideClassApi with the Application taken from its
 * provider. get fetches the Application and passes it on. No result is kept, so each get calls the
 * module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.ClassApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideClassApiFactory implements Factory<ClassApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideClassApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ClassApi get() {
    return provideClassApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideClassApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideClassApiFactory(module, applicationProvider);
  }

  /**
   * Wraps the module call in Dagger's null check, so a null ClassApi fails here with an exception
   * and is never injected.
   */
  public static ClassApi provideClassApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideClassApi(application));
  }
}
