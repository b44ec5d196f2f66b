/*
 * Fills the two @Inject fields of PaymentFailureDialog from their providers, after first running
 * the injector for its Dialog base. It follows the same pattern as the activity injector: create()
 * and the constructor store the collaborators, and injectMembers checks the instance for null and
 * then assigns the fields.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.app.Dialog;

import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFailureDialog_MembersInjector implements MembersInjector<PaymentFailureDialog> {
  private final MembersInjector<Dialog> supertypeInjector;
  private final Provider<PayStatistician> mPayStatisticianProvider;
  private final Provider<Bus> mBusProvider;

  public PaymentFailureDialog_MembersInjector(
      MembersInjector<Dialog> supertypeInjector, 
      Provider<PayStatistician> mPayStatisticianProvider, 
      Provider<Bus> mBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPayStatisticianProvider != null;
    this.mPayStatisticianProvider = mPayStatisticianProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(PaymentFailureDialog instance) {
    // A null dialog is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPayStatistician = mPayStatisticianProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<PaymentFailureDialog> create(
      MembersInjector<Dialog> supertypeInjector, 
      Provider<PayStatistician> mPayStatisticianProvider, 
      Provider<Bus> mBusProvider) {
    return new PaymentFailureDialog_MembersInjector(
        supertypeInjector, 
        mPayStatisticianProvider, 
        mBusProvider);
  }
}
