/*
 * Dagger member injector for MaibeiNewProtocolFloatingFragment. injectMembers runs the
 * PFFloatingFragment injector first and then sets mPaymentService from its provider, so base-class
 * fields are filled before this class's field. A null instance throws NullPointerException. The
 * constructor's asserts check the arguments only when Java assertions are enabled.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaibeiNewProtocolFloatingFragment_MembersInjector implements MembersInjector<MaibeiNewProtocolFloatingFragment> {
  private final MembersInjector<PFFloatingFragment> supertypeInjector;
  private final Provider<PaymentService> mPaymentServiceProvider;

  public MaibeiNewProtocolFloatingFragment_MembersInjector(MembersInjector<PFFloatingFragment> supertypeInjector, Provider<PaymentService> mPaymentServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPaymentServiceProvider != null;
    this.mPaymentServiceProvider = mPaymentServiceProvider;
  }

  @Override
  public void injectMembers(MaibeiNewProtocolFloatingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether each fragment receives a shared service depends
    // on the provider's binding.
    instance.mPaymentService = mPaymentServiceProvider.get();
  }

  public static MembersInjector<MaibeiNewProtocolFloatingFragment> create(MembersInjector<PFFloatingFragment> supertypeInjector, Provider<PaymentService> mPaymentServiceProvider) {
      return new MaibeiNewProtocolFloatingFragment_MembersInjector(supertypeInjector, mPaymentServiceProvider);
  }
}
