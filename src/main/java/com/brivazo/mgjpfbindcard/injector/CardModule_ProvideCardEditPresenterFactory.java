/*
 * Produces CoolBindCardPresenter instances by pulling one value from each of three providers and
 * passing them to CardModule.provideCardEditPresenter. It keeps no instance itself, so each get()
 * yields a new presenter. create is a static shortcut for the constructor.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardPresenter;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardModule_ProvideCardEditPresenterFactory implements Factory<CoolBindCardPresenter> {
  private final CardModule module;
  private final Provider<PFBindCardDataModel> mDataModelProvider;
  private final Provider<PFStatistician> mStatisticianProvider;
  private final Provider<EncryptionKeyProvider> providerProvider;

  public CardModule_ProvideCardEditPresenterFactory(
      CardModule module,
      Provider<PFBindCardDataModel> mDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider,
      Provider<EncryptionKeyProvider> providerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert mDataModelProvider != null;
    this.mDataModelProvider = mDataModelProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public CoolBindCardPresenter get() {
    // The providers are queried in argument order on every call, so a scoped data-model provider
    // returns its shared instance while unscoped ones build new objects.
    CoolBindCardPresenter provided = module.provideCardEditPresenter(mDataModelProvider.get(), mStatisticianProvider.get(), providerProvider.get());
    // A null result from the module method is rejected here instead of being injected where a
    // non-null value is expected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CoolBindCardPresenter> create(
      CardModule module,
      Provider<PFBindCardDataModel> mDataModelProvider,
      Provider<PFStatistician> mStatisticianProvider,
      Provider<EncryptionKeyProvider> providerProvider) {
    return new CardModule_ProvideCardEditPresenterFactory(module, mDataModelProvider, mStatisticianProvider, providerProvider);
  }
}
