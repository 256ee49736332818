/*
 * Registers MainActivity with dagger.android. The module declares a subcomponent for it and binds
 * the subcomponent's factory into the class-keyed map of injector factories.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.main_activity.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributesMainActivity$app_release {
  private ActivityModule_ContributesMainActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
