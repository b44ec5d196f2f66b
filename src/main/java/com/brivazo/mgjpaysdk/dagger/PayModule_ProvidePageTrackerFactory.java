/*
 * Lets Dagger obtain a PFPageTracker. get() calls PayModule.providePageTracker, which builds a new
 * tracker on every call.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.util.PFPageTracker;

import dagger.internal.Factory;

public final class PayModule_ProvidePageTrackerFactory implements Factory<PFPageTracker> {
  private final PayModule module;

  public PayModule_ProvidePageTrackerFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PFPageTracker get() {  
    PFPageTracker provided = module.providePageTracker();
    // A null tracker becomes a NullPointerException here, since the provider is not declared
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PFPageTracker> create(PayModule module) {  
    return new PayModule_ProvidePageTrackerFactory(module);
  }
}
