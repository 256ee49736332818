/*
 * Registers LauncherActivity with dagger.android. The module declares a subcomponent for it and
 * binds the subcomponent's factory into the injector-factory map under the activity's class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.main_activity.LauncherActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent.class)
public abstract class ActivityModule_ContributesLauncherActivity$app_release {
  private ActivityModule_ContributesLauncherActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LauncherActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LauncherActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface LauncherActivitySubcomponent extends AndroidInjector<LauncherActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LauncherActivity> {}
  }
}
