/*
 * Lets Dagger obtain a PaymentFailureModel through PayModule.providePaymentFailedModel. Each get()
 * passes a freshly requested PFApi and returns a new model.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvidePaymentFailedModelFactory implements Factory<PaymentFailureModel> {
  private final PayModule module;

  private final Provider<PFApi> apiProvider;

  /**
   * The asserts run only with assertions enabled. Otherwise a null is stored and fails once get()
   * dereferences it.
   */
  public PayModule_ProvidePaymentFailedModelFactory(PayModule module, Provider<PFApi> apiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PaymentFailureModel get() {  
    // The PFApi is fetched at call time, so each model gets whatever the PFApi provider returns
    // then.
    PaymentFailureModel provided = module.providePaymentFailedModel(apiProvider.get());
    // A null model becomes an immediate NullPointerException, since the provider method is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PaymentFailureModel> create(PayModule module, Provider<PFApi> apiProvider) {  
    return new PayModule_ProvidePaymentFailedModelFactory(module, apiProvider);
  }
}
