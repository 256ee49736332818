/*
 * Registers AuthActivity with dagger.android. The module declares a subcomponent for that activity
 * and binds the subcomponent's factory into the map of injector factories keyed by class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.AuthActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent.class)
public abstract class ActivityModule_ContributesAuthActivity$app_release {
  private ActivityModule_ContributesAuthActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(AuthActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AuthActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AuthActivity> {}
  }
}
