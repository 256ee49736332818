/*
 * Supplies app-wide singletons to the Dagger graph: a CoordinateMaster, a reactive wrapper over
 * shared preferences, and one API object for each backend area, each read from a property of
 * ApiFactory. Every provider takes the Application from the component and is marked @Singleton.
 * Within one component, each object is therefore built on its first request and reused after that.
 * Each API provider constructs its own ApiFactory, so factories are not shared between API types,
 * and only the selected property of each one is kept.
 */
package com.welvidex.open.di

import android.app.Application
import android.preference.PreferenceManager

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.welvidex.open.repository.Student.StudentsApi
import com.welvidex.open.repository.network.ApiFactory
import com.welvidex.open.repository.network.Login.UserApi
import com.welvidex.open.repository.network.business.BusinessApi
import com.welvidex.open.repository.network.incomes.IncomeExpenseApi
import com.welvidex.open.repository.network.invoice.InvoiceApi
import com.welvidex.open.repository.network.payment.PaymentApi
import com.welvidex.open.repository.network.reminder.ReminderApi
import com.welvidex.open.repository.network.reports.ReportApi
import com.welvidex.open.repository.resources.ClassApi
import com.welvidex.open.repository.resources.ClassTypeApi
import com.welvidex.open.repository.resources.RoomApi
import com.welvidex.open.repository.resources.RuleApi
import com.welvidex.open.repository.resources.SubscriptionApi
import com.welvidex.open.repository.resources.TicketApi
import com.welvidex.open.repository.resources.TicketTypeApi
import com.welvidex.open.repository.teacher.TeacherApi
import com.welvidex.open.utils.CoordinateMaster

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {

    /**
     * The Application is passed rather than an activity context, so this long-lived singleton does
     * not hold on to any activity.
     */
    @Singleton
    @Provides
    fun provideCoordinateMaster(application: Application): CoordinateMaster {
        return CoordinateMaster(application)
    }

    /**
     * This wraps the default SharedPreferences file. Values written there through
     * PreferenceManager elsewhere and values written through this RxSharedPreferences share the
     * same storage.
     */
    @Singleton
    @Provides
    fun provideRxPreferences(application: Application): RxSharedPreferences {
        return RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(application))
    }

    /**
     * Every class that injects UserApi receives this one instance. After the first request, no
     * further ApiFactory is built for it.
     */
    @Singleton
    @Provides
    fun provideLoginApi(application: Application): UserApi {
        return ApiFactory(application).userApi
    }

    @Singleton
    @Provides
    fun provideStudentApi(application: Application): StudentsApi {
        return ApiFactory(application).studentsApi
    }

    @Singleton
    @Provides
    fun provideTicketApi(application: Application): TicketApi {
        return ApiFactory(application).ticketsApi
    }

    @Singleton
    @Provides
    fun provideTicketTypeApi(application: Application): TicketTypeApi {
        return ApiFactory(application).ttApi
    }

    /**
     * Dagger matches providers by return type, so each API type may be provided only once in the
     * graph. A second provider for the same type fails the build.
     */
    @Singleton
    @Provides
    fun provideClassTypeApi(application: Application): ClassTypeApi {
        return ApiFactory(application).ctApi
    }

    @Singleton
    @Provides
    fun provideRoomApi(application: Application): RoomApi {
        return ApiFactory(application).roomApi
    }

    @Singleton
    @Provides
    fun provideTeacherApi(application: Application): TeacherApi {
        return ApiFactory(application).teacherApi
    }

    @Singleton
    @Provides
    fun provideRuleApi(application: Application): RuleApi {
        return ApiFactory(application).ruleApi
    }

    @Singleton
    @Provides
    fun provideInvoiceApi(application: Application): InvoiceApi {
        return ApiFactory(application).invoiceApi
    }

    @Singleton
    @Provides
    fun provideClassApi(application: Application): ClassApi {
        return ApiFactory(application).classApi
    }

    /**
     * The method name says income, but the type that is bound, and so what injection sites must
     * ask for, is IncomeExpenseApi.
     */
    @Singleton
    @Provides
    fun provideIncomeApi(application: Application): IncomeExpenseApi {
        return ApiFactory(application).incomeExpenseApi
    }

    @Singleton
    @Provides
    fun provideReportApi(application: Application): ReportApi {
        return ApiFactory(application).reportApi
    }

    @Singleton
    @Provides
    fun provideSubscriptionApi(application: Application): SubscriptionApi {
        return ApiFactory(application).subscriptionApi
    }

    @Singleton
    @Provides
    fun provideReminderApi(application: Application): ReminderApi {
        return ApiFactory(application).reminderApi
    }

    @Singleton
    @Provides
    fun provideBusinessApi(application: Application): BusinessApi {
        return ApiFactory(application).businessApi
    }

    @Singleton
    @Provides
    fun providePaymentApi(application: Application): PaymentApi {
        return ApiFactory(application).paymentApi
    }
}
