/*
 * Fills the captcha page's two injected fields, the statistician and the payment service, from
 * their providers. It runs the parent-class injector first, so the base activity's own injected
 * members are set before these. create is a static factory taking the same three dependencies as
 * the constructor.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.util.PayStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MGBankcardCaptchaAct_MembersInjector implements MembersInjector<MGBankcardCaptchaAct> {
  private final MembersInjector<PaySDKBaseAct> supertypeInjector;
  private final Provider<PayStatistician> mStatisticianProvider;
  private final Provider<PaymentService> mPaymentServiceProvider;

  public MGBankcardCaptchaAct_MembersInjector(
      MembersInjector<PaySDKBaseAct> supertypeInjector,
      Provider<PayStatistician> mStatisticianProvider,
      Provider<PaymentService> mPaymentServiceProvider) {
    // These null checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert mPaymentServiceProvider != null;
    this.mPaymentServiceProvider = mPaymentServiceProvider;
  }

  @Override
  public void injectMembers(MGBankcardCaptchaAct instance) {
    // A null target fails fast with an explicit NullPointerException instead of failing partway
    // through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the providers, so what the activity receives depends on how
    // those providers are scoped.
    instance.mStatistician = mStatisticianProvider.get();
    instance.mPaymentService = mPaymentServiceProvider.get();
  }

  public static MembersInjector<MGBankcardCaptchaAct> create(
      MembersInjector<PaySDKBaseAct> supertypeInjector,
      Provider<PayStatistician> mStatisticianProvider,
      Provider<PaymentService> mPaymentServiceProvider) {
    return new MGBankcardCaptchaAct_MembersInjector(
        supertypeInjector, mStatisticianProvider, mPaymentServiceProvider);
  }
}
