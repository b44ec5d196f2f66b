/*
 * Supplies the Toaster from PayModule.provideToaster; each get() asks the module again, and a null
 * from it becomes a NullPointerException because the binding is not declared @Nullable.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.util.Toaster;

import dagger.internal.Factory;

public final class PayModule_ProvideToasterFactory implements Factory<Toaster> {
  private final PayModule module;

  public PayModule_ProvideToasterFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Toaster get() {  
    Toaster provided = module.provideToaster();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Toaster> create(PayModule module) {  
    return new PayModule_ProvideToasterFactory(module);
  }
}
