/*
 * Fills the three @Inject fields of PaymentFailureAct from their Dagger providers, after first
 * running the injector for its FundBaseAct base. create() and the constructor only store the four
 * collaborators, and injectMembers does the work.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFailureAct_MembersInjector implements MembersInjector<PaymentFailureAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PaymentFailureModel> mPaymentFailureModelProvider;
  private final Provider<PayStatistician> mPayStatisticianProvider;
  private final Provider<Bus> mBusProvider;

  public PaymentFailureAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector, 
      Provider<PaymentFailureModel> mPaymentFailureModelProvider, 
      Provider<PayStatistician> mPayStatisticianProvider, 
      Provider<Bus> mBusProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPaymentFailureModelProvider != null;
    this.mPaymentFailureModelProvider = mPaymentFailureModelProvider;
    assert mPayStatisticianProvider != null;
    this.mPayStatisticianProvider = mPayStatisticianProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(PaymentFailureAct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are injected first, so FundBaseAct members are set before this class's
    // own fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether each call returns the same instance depends on
    // how the provider is scoped.
    instance.mPaymentFailureModel = mPaymentFailureModelProvider.get();
    instance.mPayStatistician = mPayStatisticianProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<PaymentFailureAct> create(
      MembersInjector<FundBaseAct> supertypeInjector, 
      Provider<PaymentFailureModel> mPaymentFailureModelProvider, 
      Provider<PayStatistician> mPayStatisticianProvider, 
      Provider<Bus> mBusProvider) {
    return new PaymentFailureAct_MembersInjector(
        supertypeInjector, 
        mPaymentFailureModelProvider, 
        mPayStatisticianProvider, 
        mBusProvider);
  }
}
