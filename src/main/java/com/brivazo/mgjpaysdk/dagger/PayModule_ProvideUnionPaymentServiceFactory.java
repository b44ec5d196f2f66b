/*
 * Builds a UnionPaymentService from PayModule.provideUnionPaymentService, passing in the PFApi and
 * the EncryptionKeyProvider that its two providers return. Each get() asks both providers and the
 * module afresh, and a null service throws a NullPointerException.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvideUnionPaymentServiceFactory implements Factory<UnionPaymentService> {
  private final PayModule module;

  private final Provider<PFApi> pfApiProvider;

  private final Provider<EncryptionKeyProvider> keyProviderProvider;

  public PayModule_ProvideUnionPaymentServiceFactory(PayModule module, Provider<PFApi> pfApiProvider, Provider<EncryptionKeyProvider> keyProviderProvider) {  
    assert module != null;
    this.module = module;
    assert pfApiProvider != null;
    this.pfApiProvider = pfApiProvider;
    assert keyProviderProvider != null;
    this.keyProviderProvider = keyProviderProvider;
  }

  @Override
  public UnionPaymentService get() {  
    // The API is fetched before the key provider; an exception from the first means the second is
    // not asked and the module is not called.
    UnionPaymentService provided = module.provideUnionPaymentService(pfApiProvider.get(), keyProviderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UnionPaymentService> create(PayModule module, Provider<PFApi> pfApiProvider, Provider<EncryptionKeyProvider> keyProviderProvider) {  
    return new PayModule_ProvideUnionPaymentServiceFactory(module, pfApiProvider, keyProviderProvider);
  }
}
