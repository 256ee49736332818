/*
 * Registers ChatActivity with dagger.android. The module declares a subcomponent for the activity
 * and binds its factory into the class-keyed map of injector factories.
 */
package com.welvidex.open.di;

import com.welvidex.open.activity.chat.ChatActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent.class)
public abstract class ActivityModule_ContributesChatActivity$app_release {
  private ActivityModule_ContributesChatActivity$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(ChatActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChatActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ChatActivitySubcomponent extends AndroidInjector<ChatActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChatActivity> {}
  }
}
