/*
 * Supplies a RoomApi to the dependency graph from an AppModule and a Provider of the Application.
 * Each get() asks the provider for the Application and passes both to the static provideRoomApi,
 * which calls the module's own method. Nothing is cached here, so every get() reaches the module
 * again.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.welvidex.open.repository.resources.RoomApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRoomApiFactory implements Factory<RoomApi> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideRoomApiFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RoomApi get() {
    return provideRoomApi(module, applicationProvider.get());
  }

  public static AppModule_ProvideRoomApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideRoomApiFactory(module, applicationProvider);
  }

  public static RoomApi provideRoomApi(AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException instead of handing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomApi(application));
  }
}
