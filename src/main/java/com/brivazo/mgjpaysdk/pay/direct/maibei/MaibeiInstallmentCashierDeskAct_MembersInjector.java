/*
 * Injects the fields of MaibeiInstallmentCashierDeskAct. The base activity's members go in first
 * through the supertype injector, then a payment factory and a model are taken from their
 * providers. create is the static way to build the injector from those three sources.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaibeiInstallmentCashierDeskAct_MembersInjector implements MembersInjector<MaibeiInstallmentCashierDeskAct> {
  private final MembersInjector<CashierDeskLikeAct> supertypeInjector;
  private final Provider<PaymentFactory> mPaymentFactoryProvider;
  private final Provider<MaibeiInstallmentModel> mModelProvider;

  public MaibeiInstallmentCashierDeskAct_MembersInjector(MembersInjector<CashierDeskLikeAct> supertypeInjector, Provider<PaymentFactory> mPaymentFactoryProvider, Provider<MaibeiInstallmentModel> mModelProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPaymentFactoryProvider != null;
    this.mPaymentFactoryProvider = mPaymentFactoryProvider;
    assert mModelProvider != null;
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(MaibeiInstallmentCashierDeskAct instance) {  
    if (instance == null) {
      // A null activity is rejected at once, before any provider is asked for a value.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base members are injected before the subclass fields, matching the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether the activity shares an instance depends on how
    // the provider is scoped.
    instance.mPaymentFactory = mPaymentFactoryProvider.get();
    instance.mModel = mModelProvider.get();
  }

  public static MembersInjector<MaibeiInstallmentCashierDeskAct> create(MembersInjector<CashierDeskLikeAct> supertypeInjector, Provider<PaymentFactory> mPaymentFactoryProvider, Provider<MaibeiInstallmentModel> mModelProvider) {  
    return new MaibeiInstallmentCashierDeskAct_MembersInjector(supertypeInjector, mPaymentFactoryProvider, mModelProvider);
  }
}
