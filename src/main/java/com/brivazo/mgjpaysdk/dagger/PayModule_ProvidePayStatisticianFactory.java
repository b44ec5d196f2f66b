/*
 * Lets Dagger obtain a PayStatistician. Each get() pulls a PFStatistician from its provider and
 * has PayModule.providePayStatistician wrap it in a new PayStatistician.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvidePayStatisticianFactory implements Factory<PayStatistician> {
  private final PayModule module;

  private final Provider<PFStatistician> statisticianProvider;

  /**
   * The asserts guard only when assertions are enabled, so with them off a null provider fails
   * later inside get().
   */
  public PayModule_ProvidePayStatisticianFactory(PayModule module, Provider<PFStatistician> statisticianProvider) {  
    assert module != null;
    this.module = module;
    assert statisticianProvider != null;
    this.statisticianProvider = statisticianProvider;
  }

  @Override
  public PayStatistician get() {  
    // The PFStatistician is requested inside get(), not in the constructor, so it is resolved only
    // when a PayStatistician is needed.
    PayStatistician provided = module.providePayStatistician(statisticianProvider.get());
    // Turns a null from the module into a NullPointerException right away.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PayStatistician> create(PayModule module, Provider<PFStatistician> statisticianProvider) {  
    return new PayModule_ProvidePayStatisticianFactory(module, statisticianProvider);
  }
}
