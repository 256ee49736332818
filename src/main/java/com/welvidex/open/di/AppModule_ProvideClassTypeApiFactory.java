/*
 * Supplies ClassTypeApi through AppModule.provideClassTypeApi. get takes the Application from its
 * provider and forwards it with the module to the static helper. Nothing is stored, so every get
 * runs the module method afresh.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.ClassTypeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideClassTypeApiFactory implements Factory<ClassTypeApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideClassTypeApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ClassTypeApi get() {
    return provideClassTypeApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideClassTypeApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideClassTypeApiFactory(module, applicationProvider);
  }

  /**
   * Dagger's null check turns a null from the module method into an exception at this point, so
   * injection does not continue with null.
   */
  public static ClassTypeApi provideClassTypeApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideClassTypeApi(application));
  }
}
