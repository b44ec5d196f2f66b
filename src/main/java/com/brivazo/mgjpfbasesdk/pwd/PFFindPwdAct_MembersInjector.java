/*
 * Sets the two injected fields of PFFindPwdAct with Dagger's MembersInjector: the FundBaseAct
 * injector runs first, then each Provider is asked once per injectMembers call. The create factory
 * only forwards its three arguments to the constructor.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the FundBaseAct members first, then this class's fields.
 */
public final class PFFindPwdAct_MembersInjector implements MembersInjector<PFFindPwdAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;
  private final Provider<PurseUserManager> mPurseUserManagerProvider;

  public PFFindPwdAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider,
      Provider<PurseUserManager> mPurseUserManagerProvider) {  
    // These asserts take effect only when assertions are on; otherwise a null is stored and fails
    // later, at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
    assert mPurseUserManagerProvider != null;
    this.mPurseUserManagerProvider = mPurseUserManagerProvider;
  }

  @Override
  public void injectMembers(PFFindPwdAct instance) {  
    // A null activity fails at once with a clear message instead of inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields go first, so the subclass fields are written last.
    supertypeInjector.injectMembers(instance);
    instance.mPasswordManager = mPasswordManagerProvider.get();
    instance.mPurseUserManager = mPurseUserManagerProvider.get();
  }

  public static MembersInjector<PFFindPwdAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider,
      Provider<PurseUserManager> mPurseUserManagerProvider) {  
    return new PFFindPwdAct_MembersInjector(supertypeInjector, mPasswordManagerProvider, mPurseUserManagerProvider);
  }
}
