/*
 * Fills the injected fields of a PaymentActivity from three providers. The preferences value is
 * handed to BaseActivity_MembersInjector, and the Stripe client and view-model factory are
 * assigned directly. create only wraps the providers in a new injector. injectMembers calls get on
 * each provider once per call, so each injection receives whatever instance the provider returns
 * at that moment. The static inject methods let a single field be set without a provider.
 */
package com.welvidex.open.activity;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.factory.AppViewModelFactory;
import com.stripe.android.Stripe;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<Stripe> stripeProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public PaymentActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<Stripe> stripeProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.stripeProvider = stripeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PaymentActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider, Provider<Stripe> stripeProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new PaymentActivity_MembersInjector(rxPreferencesProvider, stripeProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // The order is preferences, then Stripe, then factory, and providers are queried only when
    // injection actually runs.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectStripe(instance, stripeProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectStripe(PaymentActivity instance, Stripe stripe) {
    // Writes the field directly with no null check, so the field must be visible to this package.
    instance.stripe = stripe;
  }

  public static void injectViewModelFactory(PaymentActivity instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
