/*
 * Member injector for InstallmentPaymentItemView. injectMembers first runs the injector for the
 * PaymentItemView fields, then assigns bus and payStatistician from one get call on each provider.
 * The constructor's asserts reject null arguments only when Java assertions are enabled; create is
 * a static factory taking the same three arguments.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallmentPaymentItemView_MembersInjector implements MembersInjector<InstallmentPaymentItemView> {
  private final MembersInjector<PaymentItemView> supertypeInjector;
  private final Provider<Bus> busProvider;
  private final Provider<PayStatistician> payStatisticianProvider;

  public InstallmentPaymentItemView_MembersInjector(MembersInjector<PaymentItemView> supertypeInjector, Provider<Bus> busProvider, Provider<PayStatistician> payStatisticianProvider) {
    if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert payStatisticianProvider != null;
    this.payStatisticianProvider = payStatisticianProvider;
  }

  @Override
  public void injectMembers(InstallmentPaymentItemView instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before this class's two fields.
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
    instance.payStatistician = payStatisticianProvider.get();
  }

  public static MembersInjector<InstallmentPaymentItemView> create(MembersInjector<PaymentItemView> supertypeInjector, Provider<Bus> busProvider, Provider<PayStatistician> payStatisticianProvider) {
    return new InstallmentPaymentItemView_MembersInjector(supertypeInjector, busProvider, payStatisticianProvider);
  }
}
