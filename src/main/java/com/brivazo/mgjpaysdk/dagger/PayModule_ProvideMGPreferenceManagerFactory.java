/*
 * Lets Dagger obtain the MGPreferenceManager that PayModule takes from
 * MGPreferenceManager.instance().
 */
package com.brivazo.mgjpaysdk.dagger;

import com.ixronex.utils.MGPreferenceManager;

import dagger.internal.Factory;

public final class PayModule_ProvideMGPreferenceManagerFactory implements Factory<MGPreferenceManager> {
  private final PayModule module;

  public PayModule_ProvideMGPreferenceManagerFactory(PayModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public MGPreferenceManager get() {  
    MGPreferenceManager provided = module.provideMGPreferenceManager();
    // A null from instance() surfaces here as a NullPointerException, not later in whichever
    // object receives it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<MGPreferenceManager> create(PayModule module) {  
    return new PayModule_ProvideMGPreferenceManagerFactory(module);
  }
}
