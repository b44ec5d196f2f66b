/*
 * Dagger members injector that fills a CoolBindCardAct after it is created and hands the inherited
 * fields to the FundBaseAct injector.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills CoolBindCardAct's injected field: FundBaseAct's members first, then mPresenter from its
 * provider.
 */
public final class CoolBindCardAct_MembersInjector
    implements MembersInjector<CoolBindCardAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<CoolBindCardPresenter> mPresenterProvider;

  public CoolBindCardAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<CoolBindCardPresenter> mPresenterProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider fails later, on
    // the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CoolBindCardAct instance) {
    // A null activity fails at once with a NullPointerException, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection; whether the presenter is shared depends on the provider's
    // scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CoolBindCardAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<CoolBindCardPresenter> mPresenterProvider) {
    return new CoolBindCardAct_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
