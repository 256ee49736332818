/*
 * Fills the injectable fields of a ChatActivity. injectMembers() gets an RxSharedPreferences from
 * one provider and an AppViewModelFactory from the other, then writes both onto the activity. The
 * preferences go through BaseActivity_MembersInjector's static helper, and the view model factory
 * is assigned here by injectViewModelFactory(). The providers are stored unresolved, so nothing is
 * fetched until injectMembers() runs.
 */
package com.welvidex.open.activity.chat;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public ChatActivity_MembersInjector(Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.rxPreferencesProvider = rxPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<RxSharedPreferences> rxPreferencesProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new ChatActivity_MembersInjector(rxPreferencesProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // The base-activity preference is set first and the activity's own field second; both
    // providers are queried again on every injection.
    BaseActivity_MembersInjector.injectRxPreferences(instance, rxPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so that callers holding an already-built factory can set the field without a provider.
   */
  public static void injectViewModelFactory(ChatActivity instance,
      AppViewModelFactory viewModelFactory) {
    // This direct assignment requires viewModelFactory to be visible from this package, so it
    // cannot be private in ChatActivity.
    instance.viewModelFactory = viewModelFactory;
  }
}
