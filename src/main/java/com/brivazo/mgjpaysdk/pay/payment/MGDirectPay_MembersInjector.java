/*
 * Fills the injected fields of MGDirectPay from providers. Whether it is built through the
 * constructor or through create, it keeps one provider per field plus the injector for Payment.
 * Each injectMembers call first runs that supertype injector and then sets paymentService,
 * mStatistician, mToaster and mPasswordManager, calling get() on each provider once.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MGDirectPay_MembersInjector implements MembersInjector<MGDirectPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PayStatistician> mStatisticianProvider;
  private final Provider<Toaster> mToasterProvider;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;

  public MGDirectPay_MembersInjector(MembersInjector<Payment> supertypeInjector,
      Provider<PaymentService> paymentServiceProvider,
      Provider<PayStatistician> mStatisticianProvider, Provider<Toaster> mToasterProvider,
      Provider<PFPasswordManager> mPasswordManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert paymentServiceProvider != null;
    this.paymentServiceProvider = paymentServiceProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
  }

  @Override
  public void injectMembers(MGDirectPay instance) {
    // A null target fails at once with a clear message, before the supertype injector or any
    // provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the Payment fields are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.paymentService = paymentServiceProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
    instance.mToaster = mToasterProvider.get();
    instance.mPasswordManager = mPasswordManagerProvider.get();
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<MGDirectPay> create(MembersInjector<Payment> supertypeInjector,
      Provider<PaymentService> paymentServiceProvider,
      Provider<PayStatistician> mStatisticianProvider, Provider<Toaster> mToasterProvider,
      Provider<PFPasswordManager> mPasswordManagerProvider) {
    return new MGDirectPay_MembersInjector(supertypeInjector, paymentServiceProvider,
        mStatisticianProvider, mToasterProvider, mPasswordManagerProvider);
  }
}
