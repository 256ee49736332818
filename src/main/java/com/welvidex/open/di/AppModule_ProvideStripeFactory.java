/*
 * Resolves a Stripe value on demand: get fetches the Application from its provider, passes it to
 * the module's provideStripe, and rejects a null result.
 */
package com.welvidex.open.di;

import android.app.Application;

import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the {@link Stripe} instance built by {@link AppModule} from the application.
 */
public final class AppModule_ProvideStripeFactory implements Factory<Stripe> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideStripeFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Stripe get() {
    // checkNotNull throws a NullPointerException carrying this message if provideStripe returns
    // null, so get never hands null to its callers.
    return Preconditions.checkNotNull(module.provideStripe(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Stripe> create(AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideStripeFactory(module, applicationProvider);
  }
}
