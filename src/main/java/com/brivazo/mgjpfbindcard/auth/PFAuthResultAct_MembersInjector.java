/*
 * Dagger member injector for PFAuthResultAct. injectMembers first lets the FundBaseAct injector
 * fill the base-class members. It then sets mPFAuthManager from its provider, calling get() once
 * per injection.
 */
package com.brivazo.mgjpfbindcard.auth;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFAuthResultAct_MembersInjector
    implements MembersInjector<PFAuthResultAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFAuthManager> mPFAuthManagerProvider;

  public PFAuthResultAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFAuthManager> mPFAuthManagerProvider) {
    // Assertion checks run only with JVM assertions enabled.
    assert supertypeInjector != null;

    this.supertypeInjector = supertypeInjector;
    assert mPFAuthManagerProvider != null;
    this.mPFAuthManagerProvider = mPFAuthManagerProvider;
  }

  @Override
  public void injectMembers(PFAuthResultAct instance) {
    // A null target throws NullPointerException before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are filled before the auth manager field.
    supertypeInjector.injectMembers(instance);
    instance.mPFAuthManager = mPFAuthManagerProvider.get();
  }

  /**
   * Static factory that only calls the constructor.
   */
  public static MembersInjector<PFAuthResultAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFAuthManager> mPFAuthManagerProvider) {
    return new PFAuthResultAct_MembersInjector(supertypeInjector, mPFAuthManagerProvider);
  }
}
