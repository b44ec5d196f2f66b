/*
 * Hands the Context from PayModule.provideContext to the dependency graph, calling the module on
 * every get() and turning a null result into a NullPointerException, since the binding is not
 * marked @Nullable.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class PayModule_ProvideContextFactory implements Factory<Context> {
  private final PayModule module;

  public PayModule_ProvideContextFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(PayModule module) {  
    return new PayModule_ProvideContextFactory(module);
  }
}
