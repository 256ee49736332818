/*
 * Registers BaseActivity with dagger.android. The module declares a subcomponent for it and binds
 * that subcomponent's factory into the class-keyed map of injector factories.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.BaseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent.class)
public abstract class ActivityModule_ContributesBaseActivity$app_release {
  private ActivityModule_ContributesBaseActivity$app_release() {}

  /**
   * The key is BaseActivity.class itself, so this entry is separate from the entries each subclass
   * registers under its own class.
   */
  @Binds
  @IntoMap
  @ClassKey(BaseActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BaseActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseActivity> {}
  }
}
