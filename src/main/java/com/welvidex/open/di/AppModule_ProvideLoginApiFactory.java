/*
 * Supplies UserApi by calling AppModule.provideLoginApi with the Application from its provider.
 * get fetches the Application and forwards it. Because nothing is stored, each get calls the
 * module method again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.network.Login.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoginApiFactory implements Factory<UserApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideLoginApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserApi get() {
    return provideLoginApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideLoginApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideLoginApiFactory(module, applicationProvider);
  }

  /**
   * The return type is UserApi although the module method is named provideLoginApi. Dagger's null
   * check rejects a null result with an exception.
   */
  public static UserApi provideLoginApi(AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideLoginApi(application));
  }
}
