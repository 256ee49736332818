/*
 * Supplies a StudentsApi to the dependency graph from an AppModule and a Provider of the
 * Application. Each get() asks the provider for the Application and passes both to the static
 * provideStudentApi, which calls the module's own method. Nothing is cached here, so every get()
 * reaches the module again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.Student.StudentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStudentApiFactory implements Factory<StudentsApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideStudentApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StudentsApi get() {
    return provideStudentApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideStudentApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideStudentApiFactory(module, applicationProvider);
  }

  public static StudentsApi provideStudentApi(AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null to
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideStudentApi(application));
  }
}
