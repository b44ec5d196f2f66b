/*
 * Produces PFAuthIndexDataModel by passing the current PFApi from apiProvider to
 * CardModule.providePFAuthIndexDataModel. This class holds no instance, so each get() builds a new
 * model. The one-per-component behaviour declared by @CardScope has to come from whatever wraps
 * this factory.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbindcard.auth.PFAuthIndexDataModel;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardModule_ProvidePFAuthIndexDataModelFactory implements Factory<PFAuthIndexDataModel> {
  private final CardModule module;
  private final Provider<PFApi> apiProvider;

  public CardModule_ProvidePFAuthIndexDataModelFactory(
      CardModule module,
      Provider<PFApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PFAuthIndexDataModel get() {
    PFAuthIndexDataModel provided = module.providePFAuthIndexDataModel(apiProvider.get());
    // A null result from the module method fails fast with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PFAuthIndexDataModel> create(
      CardModule module,
      Provider<PFApi> apiProvider) {
    return new CardModule_ProvidePFAuthIndexDataModelFactory(module, apiProvider);
  }
}
