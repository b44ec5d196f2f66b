/*
 * Produces PFBindCardDataModel from one PFApi and one PFAsyncApi, fetched from their providers on
 * each get() and passed to CardModule.providePFBindCardDataModel. No instance is cached here. The
 * single shared model that @CardScope declares for both card presenters depends on a wrapper
 * around this factory.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardModule_ProvidePFBindCardDataModelFactory implements Factory<PFBindCardDataModel> {
  private final CardModule module;
  private final Provider<PFApi> apiProvider;
  private final Provider<PFAsyncApi> asyncApiProvider;

  public CardModule_ProvidePFBindCardDataModelFactory(
      CardModule module,
      Provider<PFApi> apiProvider,
      Provider<PFAsyncApi> asyncApiProvider) {
    // These are assertion checks only; with assertions disabled a null provider is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert asyncApiProvider != null;
    this.asyncApiProvider = asyncApiProvider;
  }

  @Override
  public PFBindCardDataModel get() {
    PFBindCardDataModel provided = module.providePFBindCardDataModel(apiProvider.get(), asyncApiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PFBindCardDataModel> create(
      CardModule module,
      Provider<PFApi> apiProvider,
      Provider<PFAsyncApi> asyncApiProvider) {
    return new CardModule_ProvidePFBindCardDataModelFactory(module, apiProvider, asyncApiProvider);
  }
}
