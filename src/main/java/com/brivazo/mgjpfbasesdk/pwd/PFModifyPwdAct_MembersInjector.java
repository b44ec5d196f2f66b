/*
 * Dagger's MembersInjector for PFModifyPwdAct: it runs the PFPwdStepBaseAct injector, then sets
 * mPasswordManager from its Provider. create only wraps the constructor.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the PFPwdStepBaseAct members first, then this class's field.
 */
public final class PFModifyPwdAct_MembersInjector implements MembersInjector<PFModifyPwdAct> {
  private final MembersInjector<PFPwdStepBaseAct> supertypeInjector;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;

  public PFModifyPwdAct_MembersInjector(
      MembersInjector<PFPwdStepBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    // These asserts take effect only when assertions are on; otherwise nulls are stored unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
  }

  @Override
  public void injectMembers(PFModifyPwdAct instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the subclass field is set after them.
    supertypeInjector.injectMembers(instance);
    instance.mPasswordManager = mPasswordManagerProvider.get();
  }

  public static MembersInjector<PFModifyPwdAct> create(
      MembersInjector<PFPwdStepBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    return new PFModifyPwdAct_MembersInjector(supertypeInjector, mPasswordManagerProvider);
  }
}
