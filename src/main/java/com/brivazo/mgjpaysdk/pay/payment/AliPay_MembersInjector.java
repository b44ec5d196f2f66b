/*
 * Dagger members injector for AliPay. injectMembers runs the Payment supertype injector first,
 * then sets pfApi and mToaster from their providers. create is a static factory that forwards to
 * the constructor.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AliPay_MembersInjector implements MembersInjector<AliPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PFApi> pfApiProvider;
  private final Provider<Toaster> mToasterProvider;

  public AliPay_MembersInjector(MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> pfApiProvider,
      Provider<Toaster> mToasterProvider) {  
    // These null checks only run when assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert pfApiProvider != null;
    this.pfApiProvider = pfApiProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
  }

  @Override
  public void injectMembers(AliPay instance) {  
    // A null instance is rejected before any provider is queried.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Supertype injection runs first, so Payment's injected fields are set before AliPay's own.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again; whether the same object comes back depends on the
    // provider's scope.
    instance.pfApi = pfApiProvider.get();
    instance.mToaster = mToasterProvider.get();  
  }

  public static MembersInjector<AliPay> create(MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> pfApiProvider,
      Provider<Toaster> mToasterProvider) {  
    return new AliPay_MembersInjector(supertypeInjector, pfApiProvider, mToasterProvider);
  }
}
