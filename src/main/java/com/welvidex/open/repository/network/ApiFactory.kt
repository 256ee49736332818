/*
 * Builds one Retrofit instance per factory and exposes a typed service for each backend area, all
 * sharing one OkHttp client. Construction runs top to bottom: the client gets a disk cache,
 * timeouts and an auth interceptor, Retrofit wraps it with RxJava2 call adapters and Gson
 * conversion, then each service interface is created from it.
 */
package com.welvidex.open.repository.network

import android.app.Application

import com.welvidex.open.repository.Student.StudentsApi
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

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiFactory(private val context: Application) {

    /**
     * This must stay declared above the service fields, because Kotlin initializes properties in
     * declaration order and the create calls below read it.
     */
    private val retrofit: Retrofit = buildRetrofitInstance()
    /**
     * Each service is created once when the factory is constructed, and callers share these
     * instances for the factory's lifetime.
     */
    val userApi: UserApi = retrofit.create(UserApi::class.java)
    val studentsApi: StudentsApi = retrofit.create(StudentsApi::class.java)
    val ticketsApi: TicketApi = retrofit.create(TicketApi::class.java)
    val ttApi: TicketTypeApi = retrofit.create(TicketTypeApi::class.java)
    val ctApi: ClassTypeApi = retrofit.create(ClassTypeApi::class.java)
    val invoiceApi: InvoiceApi = retrofit.create(InvoiceApi::class.java)
    val teacherApi: TeacherApi = retrofit.create(TeacherApi::class.java)
    val roomApi: RoomApi = retrofit.create(RoomApi::class.java)
    val ruleApi: RuleApi = retrofit.create(RuleApi::class.java)
    val classApi: ClassApi = retrofit.create(ClassApi::class.java)
    val reportApi: ReportApi = retrofit.create(ReportApi::class.java)
    val subscriptionApi: SubscriptionApi = retrofit.create(SubscriptionApi::class.java)
    val incomeExpenseApi: IncomeExpenseApi = retrofit.create(IncomeExpenseApi::class.java)
    val reminderApi: ReminderApi = retrofit.create(ReminderApi::class.java)
    val businessApi: BusinessApi = retrofit.create(BusinessApi::class.java)
    val paymentApi: PaymentApi = retrofit.create(PaymentApi::class.java)

    private fun buildRetrofitInstance(): Retrofit {
        // The base URL comes from the studio.backend.url system property, with the built-in
        // default as a fallback, and Retrofit rejects a base URL that does not end with a slash.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("studio.backend.url", "https://app.studio-backend.example/"))
            .client(buildClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Connect, read and write timeouts are each one minute.
            connectTimeout(1, TimeUnit.MINUTES)
            // The cache sits in the app cache directory and is capped at 10 * 1024 * 1024 =
            // 10,485,760 bytes; only the last factor is converted to Long, and the product widens
            // to Long.
            cache(Cache(context.cacheDir, 10 * 1024 * 1024.toLong()))
            // As an application interceptor, it adds its headers to every request this client
            // sends.
            addInterceptor(AuthorizationHeaderInterceptor(context))
            readTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
        }.build()
    }

}
