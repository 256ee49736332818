/*
 * Produces PaymentActivityViewModel instances from three providers, for BusinessApi, PaymentApi
 * and TicketTypeApi. The providers are stored at construction or by create(). Each get() resolves
 * them and forwards the results to newInstance(), which calls the view model constructor. No value
 * is cached, so each get() yields a separate view model.
 */
package com.welvidex.open.activity.main_activity;

import com.welvidex.open.repository.network.business.BusinessApi;
import com.welvidex.open.repository.network.payment.PaymentApi;
import com.welvidex.open.repository.resources.TicketTypeApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PaymentActivityViewModel_Factory implements Factory<PaymentActivityViewModel> {
  /**
   * The API providers are kept as providers so that nothing is resolved when the factory is built.
   */
  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<TicketTypeApi> ticketTypeApiProvider;

  public PaymentActivityViewModel_Factory(Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<TicketTypeApi> ticketTypeApiProvider) {
    this.businessApiProvider = businessApiProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.ticketTypeApiProvider = ticketTypeApiProvider;
  }

  @Override
  public PaymentActivityViewModel get() {
    // Arguments are evaluated left to right, so BusinessApi is requested first, then PaymentApi,
    // then TicketTypeApi.
    return newInstance(businessApiProvider.get(), paymentApiProvider.get(), ticketTypeApiProvider.get());
  }

  public static PaymentActivityViewModel_Factory create(Provider<BusinessApi> businessApiProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<TicketTypeApi> ticketTypeApiProvider) {
    return new PaymentActivityViewModel_Factory(businessApiProvider, paymentApiProvider, ticketTypeApiProvider);
  }

  /**
   * The parameters follow PaymentActivityViewModel's constructor order; the three types differ, so
   * a swapped argument is rejected at compile time.
   */
  public static PaymentActivityViewModel newInstance(BusinessApi businessApi, PaymentApi paymentApi,
      TicketTypeApi ticketTypeApi) {
    return new PaymentActivityViewModel(businessApi, paymentApi, ticketTypeApi);
  }
}
