/*
 * Builds the app's object graph with Dagger, starting from a Builder that takes the Application
 * and produces one AppComponentImpl. That component wires module-backed API providers, per-screen
 * view-model providers and one AppViewModelFactory, then puts a DispatchingAndroidInjector on the
 * application. The injector maps each of ten activity classes to a factory that creates a small
 * subcomponent, which fills that activity's fields from the parent component's providers. The
 * APIs, RxSharedPreferences, AppViewModelFactory and CoordinateMaster are cached once per
 * component, while view models and subcomponents are created again on each request.
 */
package com.welvidex.open.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.welvidex.open.activity.AuthActivity;
import com.welvidex.open.activity.AuthActivity_MembersInjector;
import com.welvidex.open.activity.BaseActivity;
import com.welvidex.open.activity.BaseActivity_MembersInjector;
import com.welvidex.open.activity.business.BusinessActivityViewModel;
import com.welvidex.open.activity.business.BusinessActivityViewModel_Factory;
import com.welvidex.open.activity.business.BusinessOverviewActivity;
import com.welvidex.open.activity.business.BusinessOverviewActivity_MembersInjector;
import com.welvidex.open.activity.chat.ChatActivity;
import com.welvidex.open.activity.chat.ChatActivityViewModel;
import com.welvidex.open.activity.chat.ChatActivityViewModel_Factory;
import com.welvidex.open.activity.chat.ChatActivity_MembersInjector;
import com.welvidex.open.activity.login.LoginActivity;
import com.welvidex.open.activity.login.LoginActivity_MembersInjector;
import com.welvidex.open.activity.login.LoginViewModel;
import com.welvidex.open.activity.login.LoginViewModel_Factory;
import com.welvidex.open.activity.main_activity.LauncherActivity;
import com.welvidex.open.activity.main_activity.MainActivity;
import com.welvidex.open.activity.main_activity.MainActivityViewModel;
import com.welvidex.open.activity.main_activity.MainActivityViewModel_Factory;
import com.welvidex.open.activity.main_activity.MainActivity_MembersInjector;
import com.welvidex.open.activity.main_activity.PaymentActivityViewModel;
import com.welvidex.open.activity.main_activity.PaymentActivityViewModel_Factory;
import com.welvidex.open.activity.profile.ProfileActivity;
import com.welvidex.open.activity.profile.ProfileActivityViewModel;
import com.welvidex.open.activity.profile.ProfileActivityViewModel_Factory;
import com.welvidex.open.activity.profile.ProfileActivity_MembersInjector;
import com.welvidex.open.activity.profile.UserSettingsActivity;
import com.welvidex.open.activity.profile.UserSettingsActivity_MembersInjector;
import com.welvidex.open.activity.profile.UserSettingsViewModel;
import com.welvidex.open.activity.profile.UserSettingsViewModel_Factory;
import com.welvidex.open.activity.schedule.ScheduleActivity;
import com.welvidex.open.activity.schedule.ScheduleActivity_MembersInjector;
import com.welvidex.open.activity.schedule.ScheduleViewModel;
import com.welvidex.open.activity.schedule.ScheduleViewModel_Factory;
import com.welvidex.open.factory.AppViewModelFactory;
import com.welvidex.open.factory.AppViewModelFactory_Factory;
import com.welvidex.open.repository.Student.StudentsApi;
import com.welvidex.open.repository.network.Login.UserApi;
import com.welvidex.open.repository.network.business.BusinessApi;
import com.welvidex.open.repository.network.payment.PaymentApi;
import com.welvidex.open.repository.resources.ClassApi;
import com.welvidex.open.repository.resources.ClassTypeApi;
import com.welvidex.open.repository.resources.TicketTypeApi;
import com.welvidex.open.utils.CoordinateMaster;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Unchecked and raw-type warnings are silenced because the map-building code casts typed providers
 * to raw Provider. A map whose values are wildcard factory types cannot otherwise accept them.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {
  // With the constructor private, builder() is the only way to reach a component.
  private DaggerAppComponent() {
  }

  // Returns a fresh Builder on every call. Each built component has its own cached instances, so
  // two components never share preferences, APIs or the view-model factory.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Collects the one required input, the Application, and turns it into a component. The field
  // stays null until application() is called.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws a NullPointerException right here on a null argument. The caller sees
      // the error at the point of the bad call rather than later in build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // If application() was never called, checkBuilderRequirement throws an IllegalStateException
      // naming Application. No half-built component can be returned.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new AppModule is created for each component. That one module instance is passed to every
      // module factory in initialize.
      return new AppComponentImpl(new AppModule(), application);
    }
  }

  // Creates the subcomponent that injects a BaseActivity. It keeps the parent component so the
  // subcomponent can read the parent's cached providers instead of building its own.
  private static final class BaseActivitySubcomponentFactory implements ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BaseActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent create(
        BaseActivity activity) {
      // A null activity fails here with a NullPointerException. Otherwise the activity is handed
      // to the subcomponent constructor, which does not keep it.
      Preconditions.checkNotNull(activity);
      return new BaseActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Same pattern as the other factories: one factory per activity type, each holding only the
  // parent component.
  private static final class MainActivitySubcomponentFactory implements ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent create(
        MainActivity activity) {
      // Rejects a null MainActivity before any subcomponent exists.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for BusinessOverviewActivity. That is the only subcomponent that
  // also receives CoordinateMaster.
  private static final class BusinessOverviewActivitySubcomponentFactory implements ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BusinessOverviewActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent create(
        BusinessOverviewActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BusinessOverviewActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for ProfileActivity, backed by the parent's shared providers.
  private static final class ProfileActivitySubcomponentFactory implements ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ProfileActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent create(
        ProfileActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ProfileActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for UserSettingsActivity. A new subcomponent is made on every create
  // call.
  private static final class UserSettingsActivitySubcomponentFactory implements ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private UserSettingsActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent create(
        UserSettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new UserSettingsActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for LoginActivity, which gets preferences and the view-model
  // factory.
  private static final class LoginActivitySubcomponentFactory implements ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LoginActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent create(
        LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for LauncherActivity. Like BaseActivity's, that subcomponent sets
  // preferences only and no view-model factory.
  private static final class LauncherActivitySubcomponentFactory implements ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private LauncherActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent create(
        LauncherActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LauncherActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for ScheduleActivity from the parent component.
  private static final class ScheduleActivitySubcomponentFactory implements ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ScheduleActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent create(
        ScheduleActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ScheduleActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for AuthActivity, following the same null check and construction as
  // the others.
  private static final class AuthActivitySubcomponentFactory implements ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private AuthActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent create(
        AuthActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AuthActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Produces the subcomponent for ChatActivity, the last of the ten activity types wired here.
  private static final class ChatActivitySubcomponentFactory implements ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ChatActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent create(
        ChatActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChatActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Holds every provider in the graph as a field, all set once by initialize from the constructor.
  // The activity subcomponents read these fields directly, so a provider swapped here changes what
  // every activity receives.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Self-reference captured by the anonymous providers in initialize, so each new subcomponent
     * factory is handed this component.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * The ten subcomponent factory providers are not cached. Each get() builds a new factory
     * object, which is cheap because it only stores the parent reference.
     */
    private Provider<ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent.Factory> baseActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent.Factory> businessOverviewActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent.Factory> userSettingsActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent.Factory> launcherActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent.Factory> scheduleActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

    private Provider<ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

    /**
     * Wrapped in DoubleCheck in initialize. The first get() creates the preferences and every
     * later get() returns that same object, so all activities share one instance.
     */
    private Provider<RxSharedPreferences> provideRxPreferencesProvider;

    /**
     * Holds the Application passed to the builder. Every AppModule factory takes this provider to
     * build its result.
     */
    private Provider<Application> applicationProvider;

    private Provider<UserApi> provideLoginApiProvider;

    private Provider<BusinessApi> provideBusinessApiProvider;

    /**
     * View-model providers are not cached. Each get() constructs a new view model with the API and
     * preference instances current in the cached providers.
     */
    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<PaymentApi> providePaymentApiProvider;

    private Provider<BusinessActivityViewModel> businessActivityViewModelProvider;

    private Provider<TicketTypeApi> provideTicketTypeApiProvider;

    private Provider<PaymentActivityViewModel> paymentActivityViewModelProvider;

    private Provider<StudentsApi> provideStudentApiProvider;

    private Provider<ProfileActivityViewModel> profileActivityViewModelProvider;

    private Provider<UserSettingsViewModel> userSettingsViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<ClassApi> provideClassApiProvider;

    private Provider<ClassTypeApi> provideClassTypeApiProvider;

    private Provider<ScheduleViewModel> scheduleViewModelProvider;

    private Provider<ChatActivityViewModel> chatActivityViewModelProvider;

    /**
     * Maps each of eight view-model classes to its provider. AppViewModelFactory receives this
     * map, so a class missing from it cannot come from that factory through this map.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * One AppViewModelFactory per component, shared by all eight activities that take a view-model
     * factory.
     */
    private Provider<AppViewModelFactory> appViewModelFactoryProvider;

    /**
     * Cached CoordinateMaster, which only BusinessOverviewActivity receives.
     */
    private Provider<CoordinateMaster> provideCoordinateMasterProvider;

    /**
     * All provider fields are set before the constructor returns. No inject method can ever see a
     * null provider field.
     */
    private AppComponentImpl(AppModule appModuleParam, Application applicationParam) {

      initialize(appModuleParam, applicationParam);

    }

    /**
     * Builds a new ten-entry map keyed by activity class on each call. The provider fields are the
     * same objects each time, so only the map wrapper is new. Each value is cast to raw Provider
     * to fit the wildcard factory type.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(10).put(BaseActivity.class, (Provider) baseActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(BusinessOverviewActivity.class, (Provider) businessOverviewActivitySubcomponentFactoryProvider).put(ProfileActivity.class, (Provider) profileActivitySubcomponentFactoryProvider).put(UserSettingsActivity.class, (Provider) userSettingsActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(LauncherActivity.class, (Provider) launcherActivitySubcomponentFactoryProvider).put(ScheduleActivity.class, (Provider) scheduleActivitySubcomponentFactoryProvider).put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider).put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider).build();
    }

    /**
     * Uses the class-keyed map plus an empty string-keyed map. With dagger.android, injecting an
     * object whose class has no entry throws an IllegalArgumentException rather than skipping it
     * silently.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final Application applicationParam) {
      // Each anonymous provider builds a new subcomponent factory per get(). They only hold
      // appComponentImpl, so assigning them before the other fields is harmless.
      this.baseActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent.Factory get(
            ) {
          return new BaseActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent.Factory get(
            ) {
          return new MainActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.businessOverviewActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent.Factory get(
            ) {
          return new BusinessOverviewActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.profileActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent.Factory get(
            ) {
          return new ProfileActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.userSettingsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent.Factory get(
            ) {
          return new UserSettingsActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent.Factory get(
            ) {
          return new LoginActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.launcherActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent.Factory get(
            ) {
          return new LauncherActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.scheduleActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent.Factory get(
            ) {
          return new ScheduleActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.authActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent.Factory get(
            ) {
          return new AuthActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.chatActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent.Factory>() {
        @Override
        public ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent.Factory get(
            ) {
          return new ChatActivitySubcomponentFactory(appComponentImpl);
        }
      };
      // One application provider is shared by every module factory.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // applicationProvider must already be set, because each module factory captures the provider
      // reference at creation. DoubleCheck then makes the module method run once, on the first
      // get(), with later calls reusing the result.
      this.provideRxPreferencesProvider = DoubleCheck.provider(AppModule_ProvideRxPreferencesFactory.create(appModuleParam, applicationProvider));
      this.provideLoginApiProvider = DoubleCheck.provider(AppModule_ProvideLoginApiFactory.create(appModuleParam, applicationProvider));
      this.provideBusinessApiProvider = DoubleCheck.provider(AppModule_ProvideBusinessApiFactory.create(appModuleParam, applicationProvider));
      // Takes the providers themselves, not their values. The login API, business API and
      // preferences are fetched only when a MainActivityViewModel is built, and those fields must
      // be assigned above this line. If they were not, the factory would hold null and fail on
      // first use.
      this.mainActivityViewModelProvider = MainActivityViewModel_Factory.create(provideLoginApiProvider, provideBusinessApiProvider, provideRxPreferencesProvider);
      // Assigned before businessActivityViewModelProvider, which needs it. Moving this below the
      // next line would leave that view-model factory holding a null payment provider.
      this.providePaymentApiProvider = DoubleCheck.provider(AppModule_ProvidePaymentApiFactory.create(appModuleParam, applicationProvider));
      // Combines four cached providers. Every BusinessActivityViewModel created shares the same
      // login, business, payment and preference instances.
      this.businessActivityViewModelProvider = BusinessActivityViewModel_Factory.create(provideLoginApiProvider, provideBusinessApiProvider, providePaymentApiProvider, provideRxPreferencesProvider);
      // Needed by PaymentActivityViewModel on the next line, so it must be assigned first.
      this.provideTicketTypeApiProvider = DoubleCheck.provider(AppModule_ProvideTicketTypeApiFactory.create(appModuleParam, applicationProvider));
      // PaymentActivityViewModel uses no preferences, only the business, payment and ticket-type
      // APIs.
      this.paymentActivityViewModelProvider = PaymentActivityViewModel_Factory.create(provideBusinessApiProvider, providePaymentApiProvider, provideTicketTypeApiProvider);
      // The student API feeds both the profile and user-settings view models set just below.
      this.provideStudentApiProvider = DoubleCheck.provider(AppModule_ProvideStudentApiFactory.create(appModuleParam, applicationProvider));
      this.profileActivityViewModelProvider = ProfileActivityViewModel_Factory.create(provideStudentApiProvider, provideLoginApiProvider);
      // Takes five providers, the most of any view model here, in the order its constructor
      // expects: student, business, login, payment and preferences.
      this.userSettingsViewModelProvider = UserSettingsViewModel_Factory.create(provideStudentApiProvider, provideBusinessApiProvider, provideLoginApiProvider, providePaymentApiProvider, provideRxPreferencesProvider);
      // Login needs only the user API and the preferences, both already assigned.
      this.loginViewModelProvider = LoginViewModel_Factory.create(provideLoginApiProvider, provideRxPreferencesProvider);
      // The class and class-type APIs are created just before ScheduleViewModel, their only
      // consumer in this graph.
      this.provideClassApiProvider = DoubleCheck.provider(AppModule_ProvideClassApiFactory.create(appModuleParam, applicationProvider));
      this.provideClassTypeApiProvider = DoubleCheck.provider(AppModule_ProvideClassTypeApiFactory.create(appModuleParam, applicationProvider));
      // ScheduleViewModel shares the business, payment and preference providers with the other
      // view models. A change in one of those module methods affects every screen that uses them.
      this.scheduleViewModelProvider = ScheduleViewModel_Factory.create(provideClassApiProvider, provideClassTypeApiProvider, provideBusinessApiProvider, providePaymentApiProvider, provideRxPreferencesProvider);
      // ChatActivityViewModel depends on the user API alone.
      this.chatActivityViewModelProvider = ChatActivityViewModel_Factory.create(provideLoginApiProvider);
      // All eight view-model providers must be assigned before this map is built, since the map
      // stores the current field values. Its size of eight matches the eight put calls.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(8).put(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider).put(BusinessActivityViewModel.class, (Provider) businessActivityViewModelProvider).put(PaymentActivityViewModel.class, (Provider) paymentActivityViewModelProvider).put(ProfileActivityViewModel.class, (Provider) profileActivityViewModelProvider).put(UserSettingsViewModel.class, (Provider) userSettingsViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(ScheduleViewModel.class, (Provider) scheduleViewModelProvider).put(ChatActivityViewModel.class, (Provider) chatActivityViewModelProvider).build();
      // Cached so all activities share one factory. The view models it returns still come from
      // uncached providers, so each request yields a new instance.
      this.appViewModelFactoryProvider = DoubleCheck.provider(AppViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // Set last because no other provider here depends on it. Only BusinessOverviewActivity reads
      // it.
      this.provideCoordinateMasterProvider = DoubleCheck.provider(AppModule_ProvideCoordinateMasterFactory.create(appModuleParam, applicationProvider));
    }

    /**
     * Entry point called with the application. It places the activity injector that the map below
     * dispatches through.
     */
    @Override
    public void inject(DaggerApplication instance) {
      injectDaggerApplication(instance);
    }

    private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
      // A new DispatchingAndroidInjector is built for this call and stored on the application's
      // androidInjector field. Calling inject twice replaces it with an equivalent one.
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Gives a BaseActivity only the shared preferences. The activity parameter is accepted but not
  // kept.
  private static final class BaseActivitySubcomponentImpl implements ActivityModule_ContributesBaseActivity$app_release.BaseActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final BaseActivitySubcomponentImpl baseActivitySubcomponentImpl = this;

    private BaseActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        BaseActivity baseActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // Every activity gets the same cached RxSharedPreferences object from the parent component.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      return instance;
    }
  }

  // Injects MainActivity's inherited preference field first, then its own view-model factory
  // field.
  private static final class MainActivitySubcomponentImpl implements ActivityModule_ContributesMainActivity$app_release.MainActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivity mainActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // MainActivity is accepted by the BaseActivity injector, so the base-class field is set
      // before the subclass field.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      // All activities share this factory instance because its provider is cached.
      MainActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Subcomponent for BusinessOverviewActivity, the one activity that takes three injected values.
  private static final class BusinessOverviewActivitySubcomponentImpl implements ActivityModule_ContributesBusinessOverviewActivity$app_release.BusinessOverviewActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final BusinessOverviewActivitySubcomponentImpl businessOverviewActivitySubcomponentImpl = this;

    private BusinessOverviewActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        BusinessOverviewActivity businessOverviewActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(BusinessOverviewActivity activity) {
      injectBusinessOverviewActivity(activity);
    }

    private BusinessOverviewActivity injectBusinessOverviewActivity(BusinessOverviewActivity instance) {
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      // CoordinateMaster comes from a cached provider. Its one instance is created on the first
      // BusinessOverviewActivity injection and reused afterwards.
      BusinessOverviewActivity_MembersInjector.injectCoordinateMaster(instance, appComponentImpl.provideCoordinateMasterProvider.get());
      // The view-model factory is injected after CoordinateMaster. Both are shared instances, so
      // this order creates nothing new.
      BusinessOverviewActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Sets ProfileActivity's preferences and view-model factory from the parent.
  private static final class ProfileActivitySubcomponentImpl implements ActivityModule_ContributesProfileActivity$app_release.ProfileActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ProfileActivitySubcomponentImpl profileActivitySubcomponentImpl = this;

    private ProfileActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        ProfileActivity profileActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(ProfileActivity activity) {
      injectProfileActivity(activity);
    }

    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      // The base field is set first, as in every subcomponent here.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      ProfileActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Sets UserSettingsActivity's preferences and view-model factory.
  private static final class UserSettingsActivitySubcomponentImpl implements ActivityModule_ContributesUserSettingsActivity$app_release.UserSettingsActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final UserSettingsActivitySubcomponentImpl userSettingsActivitySubcomponentImpl = this;

    private UserSettingsActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        UserSettingsActivity userSettingsActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(UserSettingsActivity activity) {
      injectUserSettingsActivity(activity);
    }

    private UserSettingsActivity injectUserSettingsActivity(UserSettingsActivity instance) {
      // Shared preferences first, then the shared view-model factory.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      UserSettingsActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Sets LoginActivity's preferences and view-model factory.
  private static final class LoginActivitySubcomponentImpl implements ActivityModule_ContributesLoginActivity$app_release.LoginActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LoginActivitySubcomponentImpl loginActivitySubcomponentImpl = this;

    private LoginActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LoginActivity loginActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      // Same order as the other activities: base-class preferences, then the subclass factory.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      LoginActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // LauncherActivity gets preferences only. It receives no view-model factory from this
  // subcomponent.
  private static final class LauncherActivitySubcomponentImpl implements ActivityModule_ContributesLauncherActivity$app_release.LauncherActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final LauncherActivitySubcomponentImpl launcherActivitySubcomponentImpl = this;

    private LauncherActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        LauncherActivity launcherActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(LauncherActivity activity) {
      injectLauncherActivity(activity);
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      // The only field set on LauncherActivity.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      return instance;
    }
  }

  // Sets ScheduleActivity's preferences and view-model factory.
  private static final class ScheduleActivitySubcomponentImpl implements ActivityModule_ContributesScheduleActivity$app_release.ScheduleActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ScheduleActivitySubcomponentImpl scheduleActivitySubcomponentImpl = this;

    private ScheduleActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        ScheduleActivity scheduleActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(ScheduleActivity activity) {
      injectScheduleActivity(activity);
    }

    private ScheduleActivity injectScheduleActivity(ScheduleActivity instance) {
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      // Through this factory the activity can reach ScheduleViewModel, whose provider combines
      // five APIs and preferences.
      ScheduleActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Sets AuthActivity's preferences and view-model factory.
  private static final class AuthActivitySubcomponentImpl implements ActivityModule_ContributesAuthActivity$app_release.AuthActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final AuthActivitySubcomponentImpl authActivitySubcomponentImpl = this;

    private AuthActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        AuthActivity authActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    private AuthActivity injectAuthActivity(AuthActivity instance) {
      // Preferences are set before the view-model factory, matching the other subcomponents.
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      AuthActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Sets ChatActivity's preferences and view-model factory.
  private static final class ChatActivitySubcomponentImpl implements ActivityModule_ContributesChatActivity$app_release.ChatActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ChatActivitySubcomponentImpl chatActivitySubcomponentImpl = this;

    private ChatActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        ChatActivity chatActivityParam) {
      this.appComponentImpl = appComponentImpl;


    }

    @Override
    public void inject(ChatActivity activity) {
      injectChatActivity(activity);
    }

    private ChatActivity injectChatActivity(ChatActivity instance) {
      BaseActivity_MembersInjector.injectRxPreferences(instance, appComponentImpl.provideRxPreferencesProvider.get());
      // Through this factory the activity can get a ChatActivityViewModel built from the cached
      // user API.
      ChatActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.appViewModelFactoryProvider.get());
      return instance;
    }
  }
}
