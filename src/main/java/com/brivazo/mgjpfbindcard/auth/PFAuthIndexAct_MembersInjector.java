/*
 * Dagger member injector for PFAuthIndexAct. It holds the base-class injector and a provider for
 * each @Inject field. injectMembers fills the FundBaseAct members first, then takes a value from
 * each provider and assigns it to the data model and statistician fields.
 */
package com.brivazo.mgjpfbindcard.auth;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFAuthIndexAct_MembersInjector implements MembersInjector<PFAuthIndexAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFAuthIndexDataModel> mAuthIndexDataModelProvider;
  private final Provider<PFStatistician> mStatisticianProvider;

  /**
   * The null checks are plain assert statements, so they run only when JVM assertions are enabled.
   */
  public PFAuthIndexAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFAuthIndexDataModel> mAuthIndexDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider) {    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    assert mAuthIndexDataModelProvider != null;
    this.mAuthIndexDataModelProvider = mAuthIndexDataModelProvider;    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;  }

  @Override
  public void injectMembers(PFAuthIndexAct instance) {
    // A null target fails fast with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mAuthIndexDataModel = mAuthIndexDataModelProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
  }

  /**
   * Static factory that simply wraps the constructor.
   */
  public static MembersInjector<PFAuthIndexAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFAuthIndexDataModel> mAuthIndexDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider) {  
    return new PFAuthIndexAct_MembersInjector(supertypeInjector, mAuthIndexDataModelProvider, mStatisticianProvider);
  }
}
