package com.welvidex.open.di;

import android.app.Activity;

import com.welvidex.open.activity.PaymentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory of the {@link PaymentActivity} subcomponent into the activity
 * injector map.
 */
@dagger.Module(subcomponents = ActivityModule_ContributesPaymentActivity$app_release.PaymentActivitySubcomponent.class)
public abstract class ActivityModule_ContributesPaymentActivity$app_release {
  private ActivityModule_ContributesPaymentActivity$app_release() {}

  /**
   * The map key that picks PaymentActivity is not declared on this method, so this binding does
   * not name the activity it serves.
   */
  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PaymentActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PaymentActivitySubcomponent extends AndroidInjector<PaymentActivity> {
    /**
     * The builder is abstract so that Dagger can produce its implementation, which builds the
     * subcomponent for one activity instance.
     */
    abstract class Builder extends AndroidInjector.Builder<PaymentActivity> {}
  }
}
