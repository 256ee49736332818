/*
 * Registers LoginActivity with dagger.android. The module declares a subcomponent for the activity
 * and binds that subcomponent's factory into the map of injector factories keyed by class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.login.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent.class)
public abstract class ActivityModule_ContributesLoginActivity$app_release {
  private ActivityModule_ContributesLoginActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
