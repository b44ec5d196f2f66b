/*
 * Lets Dagger obtain an InstallmentDataModel with no dependencies. get() calls
 * PayModule.provideInstallmentDataModel, which builds a new model on every call.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentDataModel;

import dagger.internal.Factory;

public final class PayModule_ProvideInstallmentDataModelFactory implements Factory<InstallmentDataModel> {
  private final PayModule module;

  public PayModule_ProvideInstallmentDataModelFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public InstallmentDataModel get() {  
    InstallmentDataModel provided = module.provideInstallmentDataModel();
    // A null result is rejected with a NullPointerException, since the provider is not declared
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<InstallmentDataModel> create(PayModule module) {  
    return new PayModule_ProvideInstallmentDataModelFactory(module);
  }
}
