package com.welvidex.open.di;

import com.welvidex.open.activity.PaymentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory of the {@link PaymentActivity} subcomponent into the activity
 * injector map.
 */
@dagger.Module(subcomponents = ActivityModule_ContributesPaymentActivity$app_release.PaymentActivitySubcomponent.class)
public abstract class ActivityModule_ContributesPaymentActivity$app_release {
  private ActivityModule_ContributesPaymentActivity$app_release() {}

  /**
   * Puts the subcomponent builder into the injector map keyed by PaymentActivity.
   */
  @Binds
  @IntoMap
  @ClassKey(PaymentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PaymentActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PaymentActivitySubcomponent extends AndroidInjector<PaymentActivity> {
    /**
     * The builder is abstract so that Dagger can produce its implementation, which builds the
     * subcomponent for one activity instance.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PaymentActivity> {}
  }
}
