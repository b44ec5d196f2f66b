/*
 * Fills MaibeiPay's own injected fields after handing the inherited ones to the MGDirectPay
 * injector. Here the instance is typed as MaibeiPay, so the mStatistician assignment reaches
 * MaibeiPay's own field. The supertype injector sets the MGDirectPay field of the same name.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaibeiPay_MembersInjector implements MembersInjector<MaibeiPay> {
  private final MembersInjector<MGDirectPay> supertypeInjector;
  private final Provider<PayStatistician> mStatisticianProvider;
  private final Provider<PFApi> mPFApiProvider;
  private final Provider<PFAsyncApi> pfAsyncApiProvider;

  public MaibeiPay_MembersInjector(MembersInjector<MGDirectPay> supertypeInjector,
      Provider<PayStatistician> mStatisticianProvider, Provider<PFApi> mPFApiProvider,
      Provider<PFAsyncApi> pfAsyncApiProvider) {
    // These checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert mPFApiProvider != null;
    this.mPFApiProvider = mPFApiProvider;
    assert pfAsyncApiProvider != null;
    this.pfAsyncApiProvider = pfAsyncApiProvider;
  }

  @Override
  public void injectMembers(MaibeiPay instance) {
    // A null target is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled first, then this class's three fields, with get() called
    // once on each provider.
    supertypeInjector.injectMembers(instance);
    instance.mStatistician = mStatisticianProvider.get();
    instance.mPFApi = mPFApiProvider.get();
    instance.pfAsyncApi = pfAsyncApiProvider.get();
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<MaibeiPay> create(MembersInjector<MGDirectPay> supertypeInjector,
      Provider<PayStatistician> mStatisticianProvider, Provider<PFApi> mPFApiProvider,
      Provider<PFAsyncApi> pfAsyncApiProvider) {
    return new MaibeiPay_MembersInjector(supertypeInjector, mStatisticianProvider, mPFApiProvider,
        pfAsyncApiProvider);
  }
}
