/*
 * Dagger members injector for NewUnionPay. injectMembers first lets the supertype injector fill
 * Payment's members, then sets unionPaymentService and mToaster. Each provider's get() is called
 * once per injection, and create() is a static shortcut for the constructor.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.util.Toaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewUnionPay_MembersInjector implements MembersInjector<NewUnionPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<UnionPaymentService> unionPaymentServiceProvider;
  private final Provider<Toaster> mToasterProvider;

  public NewUnionPay_MembersInjector(
      MembersInjector<Payment> supertypeInjector,
      Provider<UnionPaymentService> unionPaymentServiceProvider,
      Provider<Toaster> mToasterProvider) {  if (Boolean.FALSE) {    try { Class<BreakPreverified> breakClass = BreakPreverified.class;     } catch (Throwable ex) { }  }
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored without complaint and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert unionPaymentServiceProvider != null;
    this.unionPaymentServiceProvider = unionPaymentServiceProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
  }

  @Override
  public void injectMembers(NewUnionPay instance) {
    // A null instance fails at once with an explicit message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set first, then the two subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.unionPaymentService = unionPaymentServiceProvider.get();
    instance.mToaster = mToasterProvider.get();
  }

  public static MembersInjector<NewUnionPay> create(
      MembersInjector<Payment> supertypeInjector,
      Provider<UnionPaymentService> unionPaymentServiceProvider,
      Provider<Toaster> mToasterProvider) {
    return new NewUnionPay_MembersInjector(
        supertypeInjector, unionPaymentServiceProvider, mToasterProvider);
  }
}
