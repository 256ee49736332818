/*
 * Registers ProfileActivity with dagger.android. The module declares a subcomponent for the
 * activity and binds its factory into the injector-factory map, keyed by the activity's class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.profile.ProfileActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent.class)
public abstract class ActivityModule_ContributesProfileActivity$app_release {
  private ActivityModule_ContributesProfileActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProfileActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}
