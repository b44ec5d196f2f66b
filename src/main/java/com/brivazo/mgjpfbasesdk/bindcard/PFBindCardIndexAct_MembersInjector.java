/*
 * Fills the injected fields of the bind-card activity. It first runs the supertype injector for
 * inherited fields, then assigns the presenter and statistician from their providers. The
 * constructor asserts that each dependency is non-null, and create is a static factory for the
 * same injector.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdErrorDialogAct;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFBindCardIndexAct_MembersInjector implements MembersInjector<PFBindCardIndexAct> {
  private final MembersInjector<PFInputPwdErrorDialogAct> supertypeInjector;
  private final Provider<PFBindCardIndexPresenter> mPresenterProvider;
  private final Provider<PFStatistician> pfStatisticianProvider;

  public PFBindCardIndexAct_MembersInjector(
      MembersInjector<PFInputPwdErrorDialogAct> supertypeInjector,
      Provider<PFBindCardIndexPresenter> mPresenterProvider,
      Provider<PFStatistician> pfStatisticianProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert pfStatisticianProvider != null;
    this.pfStatisticianProvider = pfStatisticianProvider;
  }

  @Override
  public void injectMembers(PFBindCardIndexAct instance) {  
    // A null instance fails with NullPointerException before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited fields are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // These fields are package-private, which lets this injector in the same package assign them
    // directly.
    instance.mPresenter = mPresenterProvider.get();
    instance.pfStatistician = pfStatisticianProvider.get();
  }

  public static MembersInjector<PFBindCardIndexAct> create(
      MembersInjector<PFInputPwdErrorDialogAct> supertypeInjector,
      Provider<PFBindCardIndexPresenter> mPresenterProvider,
      Provider<PFStatistician> pfStatisticianProvider) {  
      return new PFBindCardIndexAct_MembersInjector(supertypeInjector, mPresenterProvider, pfStatisticianProvider);
  }
}
