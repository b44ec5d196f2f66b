/*
 * Lets Dagger obtain a CheckoutDeskModel. Each get() fetches a PFApi from its provider, hands it
 * to PayModule.provideCheckoutDeskModel and returns the result, so every call yields a new model.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvideCheckoutDeskModelFactory implements Factory<CheckoutDeskModel> {
  private final PayModule module;

  private final Provider<PFApi> apiProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null argument is stored and
   * fails only once get() dereferences it.
   */
  public PayModule_ProvideCheckoutDeskModelFactory(PayModule module, Provider<PFApi> apiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CheckoutDeskModel get() {  
    CheckoutDeskModel provided = module.provideCheckoutDeskModel(apiProvider.get());
    // A null from the module becomes an immediate NullPointerException, because the provider
    // method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor that returns the factory typed as Factory.
   */
  public static Factory<CheckoutDeskModel> create(PayModule module, Provider<PFApi> apiProvider) {  
    return new PayModule_ProvideCheckoutDeskModelFactory(module, apiProvider);
  }
}
