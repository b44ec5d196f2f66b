/*
 * Fills LoggablePayment's injected statistician after running the Payment injector for the
 * inherited fields. A fresh value is asked from the provider on each injectMembers call.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.PayStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoggablePayment_MembersInjector implements MembersInjector<LoggablePayment> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PayStatistician> mPayStatisticianProvider;

  public LoggablePayment_MembersInjector(MembersInjector<Payment> supertypeInjector, Provider<PayStatistician> mPayStatisticianProvider) {
    // Boolean.FALSE unboxes to false, so this block never executes. It only references
    // BreakPreverified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {}
    }
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPayStatisticianProvider != null;
    this.mPayStatisticianProvider = mPayStatisticianProvider;
  }

  @Override
  public void injectMembers(LoggablePayment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before mPayStatistician.
    supertypeInjector.injectMembers(instance);
    instance.mPayStatistician = mPayStatisticianProvider.get();
  }

  public static MembersInjector<LoggablePayment> create(MembersInjector<Payment> supertypeInjector, Provider<PayStatistician> mPayStatisticianProvider) {
    return new LoggablePayment_MembersInjector(supertypeInjector, mPayStatisticianProvider);
  }
}
