/*
 * Fills the injectable fields of a PFAuthResultAct. The FundBaseAct injector runs first for
 * inherited fields, then mPFAuthManager is set from its provider. Instances come from create or
 * the constructor, which take the same two dependencies.
 */
package com.brivazo.mgjpfbasesdk.auth;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.auth.api.PFAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFAuthResultAct_MembersInjector implements MembersInjector<PFAuthResultAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFAuthManager> mPFAuthManagerProvider;

  public PFAuthResultAct_MembersInjector(MembersInjector<FundBaseAct> supertypeInjector, Provider<PFAuthManager> mPFAuthManagerProvider) {try {
    Class<BreakPreverified> c = BreakPreverified.class;
  } catch (Throwable e) {}
 
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPFAuthManagerProvider != null;
    this.mPFAuthManagerProvider = mPFAuthManagerProvider;
  }

  @Override
  public void injectMembers(PFAuthResultAct instance) {
    // A null activity is rejected before any injector runs, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider's get() is called on every injection, not once at construction.
    instance.mPFAuthManager = mPFAuthManagerProvider.get();
  }

  public static MembersInjector<PFAuthResultAct> create(
      MembersInjector<FundBaseAct> supertypeInjector, Provider<PFAuthManager> mPFAuthManagerProvider) {
    return new PFAuthResultAct_MembersInjector(supertypeInjector, mPFAuthManagerProvider);
  }

}
