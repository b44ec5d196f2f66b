/*
 * Produces PFBindCardIndexPresenter by calling CardModule.providePFBindCardIndexPresenter with the
 * data model, statistician and encryption key provider taken from its three providers. Each get()
 * builds a new presenter, matching the unscoped provides method, and the data model it receives is
 * whatever its provider returns. create is a static alternative to the constructor with the same
 * argument order.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardModule_ProvidePFBindCardIndexPresenterFactory implements Factory<PFBindCardIndexPresenter> {
  private final CardModule module;
  private final Provider<PFBindCardDataModel> mDataModelProvider;
  private final Provider<PFStatistician> mStatisticianProvider;
  /**
   * Holds a Provider of EncryptionKeyProvider, not an EncryptionKeyProvider itself; get() calls it
   * once per presenter.
   */
  private final Provider<EncryptionKeyProvider> encryptionKeyProvider;

  public CardModule_ProvidePFBindCardIndexPresenterFactory(
      CardModule module,
      Provider<PFBindCardDataModel> mDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider,
      Provider<EncryptionKeyProvider> encryptionKeyProvider) {
    assert module != null;
    this.module = module;
    assert mDataModelProvider != null;
    this.mDataModelProvider = mDataModelProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert encryptionKeyProvider != null;
    this.encryptionKeyProvider = encryptionKeyProvider;
  }

  @Override
  public PFBindCardIndexPresenter get() {
    // The argument order must match the module method: data model, statistician, then key
    // provider. The three get() calls run in that order each time.
    PFBindCardIndexPresenter provided = module.providePFBindCardIndexPresenter(mDataModelProvider.get(), mStatisticianProvider.get(), encryptionKeyProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PFBindCardIndexPresenter> create(
      CardModule module,
      Provider<PFBindCardDataModel> mDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider,
      Provider<EncryptionKeyProvider> encryptionKeyProvider) {
    return new CardModule_ProvidePFBindCardIndexPresenterFactory(module, mDataModelProvider, mStatisticianProvider, encryptionKeyProvider);
  }
}
