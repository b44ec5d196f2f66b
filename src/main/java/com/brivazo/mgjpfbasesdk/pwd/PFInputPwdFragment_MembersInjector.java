/*
 * Sets PFInputPwdFragment's one injected field with Dagger's MembersInjector: the
 * PFFloatingFragment injector runs first, then the password manager is taken from its Provider.
 * create only forwards to the constructor.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFInputPwdFragment_MembersInjector implements MembersInjector<PFInputPwdFragment> {
  private final MembersInjector<com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment> supertypeInjector;
  private final Provider<PFPasswordManager> mPasswordManagerProvider;

  public PFInputPwdFragment_MembersInjector(
      MembersInjector<com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    // These asserts take effect only when assertions are on; a null passes silently otherwise.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mPasswordManagerProvider != null;
    this.mPasswordManagerProvider = mPasswordManagerProvider;
  }

  @Override
  public void injectMembers(PFInputPwdFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fragment fields are injected before the subclass field, and a null instance is refused
    // just above.
    supertypeInjector.injectMembers(instance);
    instance.mPasswordManager = mPasswordManagerProvider.get();
  }

  public static MembersInjector<PFInputPwdFragment> create(
      MembersInjector<com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment> supertypeInjector,
      Provider<PFPasswordManager> mPasswordManagerProvider) {  
    return new PFInputPwdFragment_MembersInjector(supertypeInjector, mPasswordManagerProvider);
  }
}
