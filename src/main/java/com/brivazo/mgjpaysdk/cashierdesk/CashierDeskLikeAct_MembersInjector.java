/*
 * Fills the @Inject fields of a CashierDeskLikeAct: first the base activity's fields through the
 * supertype injector, then mStatistician from its provider.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpaysdk.activity.PaySDKFloatingBaseAct;
import com.brivazo.mgjpaysdk.util.PayStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashierDeskLikeAct_MembersInjector implements MembersInjector<CashierDeskLikeAct> {
  private final MembersInjector<PaySDKFloatingBaseAct> supertypeInjector;
  private final Provider<PayStatistician> mStatisticianProvider;

  public CashierDeskLikeAct_MembersInjector(MembersInjector<PaySDKFloatingBaseAct> supertypeInjector, Provider<PayStatistician> mStatisticianProvider) {  
    // These assert checks run only when Java assertions are enabled; otherwise a null argument
    // shows up later, when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
  }

  @Override
  public void injectMembers(CashierDeskLikeAct instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's members are injected before this class's own field, so the statistician is
    // set last.
    supertypeInjector.injectMembers(instance);
    instance.mStatistician = mStatisticianProvider.get();
  }

  public static MembersInjector<CashierDeskLikeAct> create(MembersInjector<PaySDKFloatingBaseAct> supertypeInjector, Provider<PayStatistician> mStatisticianProvider) {  
    return new CashierDeskLikeAct_MembersInjector(supertypeInjector, mStatisticianProvider);
  }
}
