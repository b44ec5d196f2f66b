/*
 * Fills the injected fields of PFPwdStepBaseAct. injectMembers first lets the supertype injector
 * fill the fields inherited from FundBaseAct, then sets mPasswordManager from its provider. A new
 * manager is fetched from the provider on each call, so whether instances are shared depends on
 * the provider.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFPwdStepBaseAct_MembersInjector implements MembersInjector<PFPwdStepBaseAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;

  public PFPwdStepBaseAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null argument passes
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
  }

  @Override
  public void injectMembers(PFPwdStepBaseAct instance) {  
    // Rejects a null target before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before this class's own field, so the supertype always goes first.
    supertypeInjector.injectMembers(instance);
    instance.mPasswordManager = mPasswordManagerProvider.get();
  }

  public static MembersInjector<PFPwdStepBaseAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    return new PFPwdStepBaseAct_MembersInjector(supertypeInjector, mPasswordManagerProvider);
  }
}
