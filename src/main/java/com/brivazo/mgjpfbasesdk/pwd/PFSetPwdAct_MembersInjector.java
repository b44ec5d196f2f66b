/*
 * Fills the injected fields of PFSetPwdAct. The supertype injector for PFPwdStepBaseAct runs first
 * and fills the inherited fields; then this class's own mPasswordManager gets a value from its
 * provider. A null target throws NullPointerException before anything is set.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFSetPwdAct_MembersInjector implements MembersInjector<PFSetPwdAct> {
  private final MembersInjector<PFPwdStepBaseAct> supertypeInjector;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;

  public PFSetPwdAct_MembersInjector(
      MembersInjector<PFPwdStepBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
  }

  @Override
  public void injectMembers(PFSetPwdAct instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's mPasswordManager and this class's own field are set on separate provider calls.
    supertypeInjector.injectMembers(instance);
    instance.mPasswordManager = mPasswordManagerProvider.get();
  }

  public static MembersInjector<PFSetPwdAct> create(
      MembersInjector<PFPwdStepBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    return new PFSetPwdAct_MembersInjector(supertypeInjector, mPasswordManagerProvider);
  }
}
