/*
 * Registers UserSettingsActivity with dagger.android. The module declares a subcomponent for the
 * activity and binds that subcomponent's factory into the map of injector factories, under the
 * activity's class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.profile.UserSettingsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent.class)
public abstract class ActivityModule_ContributesUserSettingsActivity$app_release {
  private ActivityModule_ContributesUserSettingsActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(UserSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserSettingsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface UserSettingsActivitySubcomponent extends AndroidInjector<UserSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserSettingsActivity> {}
  }
}
