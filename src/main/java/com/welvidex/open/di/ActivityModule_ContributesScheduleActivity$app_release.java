/*
 * Registers ScheduleActivity with dagger.android. The module declares a subcomponent for the
 * activity and binds that subcomponent's factory into the class-keyed map of injector factories.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.schedule.ScheduleActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent.class)
public abstract class ActivityModule_ContributesScheduleActivity$app_release {
  private ActivityModule_ContributesScheduleActivity$app_release() {}

  /**
   * Keyed by ScheduleActivity.class. This is how a ScheduleActivity reaches the subcomponent whose
   * injection fills its preferences and view-model factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ScheduleActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScheduleActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ScheduleActivitySubcomponent extends AndroidInjector<ScheduleActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ScheduleActivity> {}
  }
}
