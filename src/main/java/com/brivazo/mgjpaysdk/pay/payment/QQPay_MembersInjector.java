/*
 * Dagger members injector for QQPay. After the supertype injector sets Payment's members, it
 * assigns mApi, mToaster, qqOpenApi and mStatistician from their providers, calling each
 * provider's get() once per injection. The static create() just forwards all five arguments to the
 * constructor, so both ways of building it give the same result.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.tencent.mobileqq.openpay.api.IOpenApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QQPay_MembersInjector implements MembersInjector<QQPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PFApi> mApiProvider;
  private final Provider<Toaster> mToasterProvider;
  private final Provider<IOpenApi> qqOpenApiProvider;
  private final Provider<PayStatistician> mStatisticianProvider;

  public QQPay_MembersInjector(
      MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> mApiProvider,
      Provider<Toaster> mToasterProvider,
      Provider<IOpenApi> qqOpenApiProvider,
      Provider<PayStatistician> mStatisticianProvider) {  if (Boolean.FALSE) {    try { Class<BreakPreverified> breakClass = BreakPreverified.class;     } catch (Throwable ex) { }  }
    // These null checks only take effect when assertions are enabled. Without them a null provider
    // is stored and only fails on the first injectMembers call, when its get() is invoked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
    assert qqOpenApiProvider != null;
    this.qqOpenApiProvider = qqOpenApiProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
  }

  @Override
  public void injectMembers(QQPay instance) {
    // A null instance fails with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Payment's members are filled before QQPay's own fields, matching the order of the class
    // hierarchy.
    supertypeInjector.injectMembers(instance);
    // The four assignments only write fields and read none of them, so their order among
    // themselves has no effect on QQPay.
    instance.mApi = mApiProvider.get();
    instance.mToaster = mToasterProvider.get();
    instance.qqOpenApi = qqOpenApiProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
  }

  public static MembersInjector<QQPay> create(
      MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> mApiProvider,
      Provider<Toaster> mToasterProvider,
      Provider<IOpenApi> qqOpenApiProvider,
      Provider<PayStatistician> mStatisticianProvider) {
    return new QQPay_MembersInjector(
        supertypeInjector,
        mApiProvider,
        mToasterProvider,
        qqOpenApiProvider,
        mStatisticianProvider);
  }
}
