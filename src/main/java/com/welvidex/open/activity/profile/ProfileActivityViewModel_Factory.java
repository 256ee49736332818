/*
 * Produces ProfileActivityViewModel instances from a StudentsApi provider and a UserApi provider.
 * Both are resolved only inside get(), which passes them to newInstance() to construct the view
 * model. create() wraps the providers, and newInstance() accepts ready objects.
 */
package com.welvidex.open.activity.profile;

import com.welvidex.open.repository.Student.StudentsApi;
import com.welvidex.open.repository.network.Login.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProfileActivityViewModel_Factory implements Factory<ProfileActivityViewModel> {
  private final Provider<StudentsApi> studentsApiProvider;

  private final Provider<UserApi> userApiProvider;

  public ProfileActivityViewModel_Factory(Provider<StudentsApi> studentsApiProvider,
      Provider<UserApi> userApiProvider) {
    this.studentsApiProvider = studentsApiProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public ProfileActivityViewModel get() {
    // StudentsApi is requested before UserApi because arguments evaluate left to right; each call
    // returns a new view model.
    return newInstance(studentsApiProvider.get(), userApiProvider.get());
  }

  public static ProfileActivityViewModel_Factory create(Provider<StudentsApi> studentsApiProvider,
      Provider<UserApi> userApiProvider) {
    return new ProfileActivityViewModel_Factory(studentsApiProvider, userApiProvider);
  }

  /**
   * The parameter order matches ProfileActivityViewModel's constructor, StudentsApi then UserApi.
   */
  public static ProfileActivityViewModel newInstance(StudentsApi studentsApi, UserApi userApi) {
    return new ProfileActivityViewModel(studentsApi, userApi);
  }
}
