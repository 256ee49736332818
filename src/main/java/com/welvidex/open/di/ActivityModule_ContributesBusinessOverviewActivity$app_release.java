/*
 * Registers BusinessOverviewActivity with dagger.android. The module declares a subcomponent for
 * the activity and binds that subcomponent's factory into the injector-factory map, keyed by the
 * activity's class.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.business.BusinessOverviewActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent.class)
public abstract class ActivityModule_ContributesBusinessOverviewActivity$app_release {
  private ActivityModule_ContributesBusinessOverviewActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(BusinessOverviewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BusinessOverviewActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BusinessOverviewActivitySubcomponent extends AndroidInjector<BusinessOverviewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BusinessOverviewActivity> {}
  }
}
