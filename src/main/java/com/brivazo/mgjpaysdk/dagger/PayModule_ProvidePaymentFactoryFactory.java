/*
 * Lets Dagger obtain a PaymentFactory with no dependencies. get() calls
 * PayModule.providePaymentFactory, which returns a new factory each time.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;

import dagger.internal.Factory;

public final class PayModule_ProvidePaymentFactoryFactory implements Factory<PaymentFactory> {
  private final PayModule module;

  public PayModule_ProvidePaymentFactoryFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PaymentFactory get() {  
    PaymentFactory provided = module.providePaymentFactory();
    // A null PaymentFactory is refused with a NullPointerException, since the provider is not
    // declared @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PaymentFactory> create(PayModule module) {  
    return new PayModule_ProvidePaymentFactoryFactory(module);
  }
}
