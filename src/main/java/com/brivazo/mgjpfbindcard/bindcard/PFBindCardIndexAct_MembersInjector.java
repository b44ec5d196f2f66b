/*
 * Dagger members injector for PFBindCardIndexAct. It first lets the FundBaseAct injector fill the
 * inherited fields, then sets mPresenter and pfStatistician from their providers. Instances come
 * from create or the constructor, and injectMembers is called once for each activity to be filled.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFBindCardIndexAct_MembersInjector
    implements MembersInjector<PFBindCardIndexAct> {
  private final MembersInjector<FundBaseAct> supertypeInjector;
  private final Provider<PFBindCardIndexPresenter> mPresenterProvider;
  private final Provider<PFStatistician> pfStatisticianProvider;

  public PFBindCardIndexAct_MembersInjector(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFBindCardIndexPresenter> mPresenterProvider,
      Provider<PFStatistician> pfStatisticianProvider) {
    // These asserts check only when the JVM runs with assertions enabled. Otherwise a null
    // provider is stored and fails later, at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert pfStatisticianProvider != null;
    this.pfStatisticianProvider = pfStatisticianProvider;
  }

  @Override
  public void injectMembers(PFBindCardIndexAct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so the inherited fields are set before the subclass's own
    // ones.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.pfStatistician = pfStatisticianProvider.get();
  }

  public static MembersInjector<PFBindCardIndexAct> create(
      MembersInjector<FundBaseAct> supertypeInjector,
      Provider<PFBindCardIndexPresenter> mPresenterProvider,
      Provider<PFStatistician> pfStatisticianProvider) {
    return new PFBindCardIndexAct_MembersInjector(
        supertypeInjector, mPresenterProvider, pfStatisticianProvider);
  }
}
