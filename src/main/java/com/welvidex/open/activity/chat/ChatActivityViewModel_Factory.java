/*
 * Builds ChatActivityViewModel objects on demand: each get() asks the stored provider for a
 * UserApi and passes it to newInstance(), which calls the constructor directly.
 */
package com.welvidex.open.activity.chat;

import com.welvidex.open.repository.network.Login.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ChatActivityViewModel_Factory implements Factory<ChatActivityViewModel> {
  private final Provider<UserApi> userApiProvider;

  public ChatActivityViewModel_Factory(Provider<UserApi> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  @Override
  public ChatActivityViewModel get() {
    // Nothing is cached here, so every call returns a new view model; whether the UserApi is
    // shared between calls depends on the provider.
    return newInstance(userApiProvider.get());
  }

  public static ChatActivityViewModel_Factory create(Provider<UserApi> userApiProvider) {
    return new ChatActivityViewModel_Factory(userApiProvider);
  }

  public static ChatActivityViewModel newInstance(UserApi userApi) {
    return new ChatActivityViewModel(userApi);
  }
}
