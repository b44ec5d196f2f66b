/*
 * Fills PFPayCaptchaAct's injected fields. It first runs the FundBaseAct injector on the instance,
 * then sets mShortcutPayApi from its provider. create is a static factory for the constructor, and
 * each injectMembers call asks the provider for a value again.
 */
package com.brivazo.mgjpfbasesdk.activity;

import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFPayCaptchaAct_MembersInjector implements MembersInjector<PFPayCaptchaAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFShortcutPayApi> mShortcutPayApiProvider;

  public PFPayCaptchaAct_MembersInjector(MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFShortcutPayApi> mShortcutPayApiProvider) {
    // These asserts run only when Java assertions are enabled; otherwise the arguments are stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mShortcutPayApiProvider != null;
    this.mShortcutPayApiProvider = mShortcutPayApiProvider;
  }

  @Override
  public void injectMembers(PFPayCaptchaAct instance) {
    // A null instance fails at once with a NullPointerException, before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mShortcutPayApi = mShortcutPayApiProvider.get();
  }

  public static MembersInjector<PFPayCaptchaAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFShortcutPayApi> mShortcutPayApiProvider) {
    return new PFPayCaptchaAct_MembersInjector(supertypeInjector, mShortcutPayApiProvider);
  }
}
