/*
 * Fills CardPay's five injected fields. It first runs the Payment injector for the inherited
 * fields, then assigns each CardPay field from its own Provider. Each injectMembers call asks
 * every provider again, so whether instances are shared depends on how those providers are scoped.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardPay_MembersInjector implements MembersInjector<CardPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PayStatistician> mStatisticianProvider;
  private final Provider<Toaster> mToasterProvider;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;
  private final Provider<Bus> mBusProvider;

  public CardPay_MembersInjector(MembersInjector<Payment> supertypeInjector, Provider<PaymentService> paymentServiceProvider, Provider<PayStatistician> mStatisticianProvider, Provider<Toaster> mToasterProvider, Provider<PFPasswordManager> mPasswordManagerProvider, Provider<Bus> mBusProvider) {
    // Boolean.FALSE unboxes to false, so this body never runs. It only makes the class refer to
    // BreakPreverified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {}
    }
    // These checks run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later at get().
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
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(CardPay instance) {
    // A null target fails right away, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before CardPay's own fields.
    supertypeInjector.injectMembers(instance);
    instance.paymentService = paymentServiceProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
    instance.mToaster = mToasterProvider.get();
    instance.mPasswordManager = mPasswordManagerProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<CardPay> create(MembersInjector<Payment> supertypeInjector, Provider<PaymentService> paymentServiceProvider, Provider<PayStatistician> mStatisticianProvider, Provider<Toaster> mToasterProvider, Provider<PFPasswordManager> mPasswordManagerProvider, Provider<Bus> mBusProvider) {
    return new CardPay_MembersInjector(supertypeInjector, paymentServiceProvider, mStatisticianProvider, mToasterProvider, mPasswordManagerProvider, mBusProvider);
  }
}
