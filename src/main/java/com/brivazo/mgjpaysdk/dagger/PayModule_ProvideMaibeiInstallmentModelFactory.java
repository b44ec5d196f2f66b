/*
 * Lets Dagger obtain a MaibeiInstallmentModel. Each get() fetches a PFApi from its provider and
 * has PayModule.provideMaibeiInstallmentModel wrap it in a new model.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvideMaibeiInstallmentModelFactory implements Factory<MaibeiInstallmentModel> {
  private final PayModule module;

  private final Provider<PFApi> apiProvider;

  /**
   * Both asserts are skipped when assertions are disabled, in which case a null is kept until
   * get() uses it.
   */
  public PayModule_ProvideMaibeiInstallmentModelFactory(PayModule module, Provider<PFApi> apiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public MaibeiInstallmentModel get() {  
    // The PFApi is requested inside get() rather than in the constructor, so it is resolved only
    // when a model is actually needed.
    MaibeiInstallmentModel provided = module.provideMaibeiInstallmentModel(apiProvider.get());
    // Refuses a null model with a NullPointerException, as the provider is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MaibeiInstallmentModel> create(PayModule module, Provider<PFApi> apiProvider) {  
    return new PayModule_ProvideMaibeiInstallmentModelFactory(module, apiProvider);
  }
}
