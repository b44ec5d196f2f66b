/*
 * Fills the injected fields of a WeChatPay. The constructor, usually reached through create(),
 * stores one Provider per dependency plus the injector for Payment. injectMembers first lets that
 * supertype injector fill the inherited fields, then assigns mToaster, mWxApi, pfApi and
 * mStatistician from their providers.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.tencent.mm.sdk.openapi.IWXAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeChatPay_MembersInjector implements MembersInjector<WeChatPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<Toaster> mToasterProvider;
  private final Provider<IWXAPI> mWxApiProvider;
  private final Provider<PFApi> pfApiProvider;
  private final Provider<PayStatistician> mStatisticianProvider;

  /**
   * The assert checks on the arguments only take effect when assertions are enabled; otherwise a
   * null argument is stored as is and fails later at get().
   */
  public WeChatPay_MembersInjector(
      MembersInjector<Payment> supertypeInjector,
      Provider<Toaster> mToasterProvider,
      Provider<IWXAPI> mWxApiProvider,
      Provider<PFApi> pfApiProvider,
      Provider<PayStatistician> mStatisticianProvider) {  if (Boolean.FALSE){try{Class<BreakPreverified> c = BreakPreverified.class;}catch(Throwable e){};}   assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
    assert mWxApiProvider != null;
    this.mWxApiProvider = mWxApiProvider;
    assert pfApiProvider != null;
    this.pfApiProvider = pfApiProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
  }

  @Override
  public void injectMembers(WeChatPay instance) {
    // A null target is rejected before any assignment, so injection never stops partway.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances share a Toaster, API client or
    // statistician is decided by the providers' own scoping.
    instance.mToaster = mToasterProvider.get();
    instance.mWxApi = mWxApiProvider.get();
    instance.pfApi = pfApiProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
  }

  public static MembersInjector<WeChatPay> create(
      MembersInjector<Payment> supertypeInjector,
      Provider<Toaster> mToasterProvider,
      Provider<IWXAPI> mWxApiProvider,
      Provider<PFApi> pfApiProvider,
      Provider<PayStatistician> mStatisticianProvider) {
    return new WeChatPay_MembersInjector(
        supertypeInjector, mToasterProvider, mWxApiProvider, pfApiProvider, mStatisticianProvider);
  }
}
