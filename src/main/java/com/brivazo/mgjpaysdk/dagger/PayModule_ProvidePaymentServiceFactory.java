/*
 * Builds a PaymentService through PayModule.providePaymentService after asking each of its four
 * providers for a value: the API, the preference manager, the encryption key provider and the
 * async API. Nothing is cached here, so each get() calls all four providers and the module again.
 * A null result throws instead of reaching the caller.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.ixronex.utils.MGPreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvidePaymentServiceFactory implements Factory<PaymentService> {
  private final PayModule module;

  private final Provider<PFApi> apiProvider;

  private final Provider<MGPreferenceManager> mgPreferenceManagerProvider;

  private final Provider<EncryptionKeyProvider> keyProviderProvider;

  private final Provider<PFAsyncApi> pfAsyncApiProvider;

  public PayModule_ProvidePaymentServiceFactory(PayModule module, Provider<PFApi> apiProvider, Provider<MGPreferenceManager> mgPreferenceManagerProvider, Provider<EncryptionKeyProvider> keyProviderProvider, Provider<PFAsyncApi> pfAsyncApiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert mgPreferenceManagerProvider != null;
    this.mgPreferenceManagerProvider = mgPreferenceManagerProvider;
    assert keyProviderProvider != null;
    this.keyProviderProvider = keyProviderProvider;
    assert pfAsyncApiProvider != null;
    this.pfAsyncApiProvider = pfAsyncApiProvider;
  }

  @Override
  public PaymentService get() {  
    // The providers are queried in argument order, so if one of them throws, the ones after it are
    // not asked and the module is not called.
    PaymentService provided = module.providePaymentService(apiProvider.get(), mgPreferenceManagerProvider.get(), keyProviderProvider.get(), pfAsyncApiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry that takes the same five arguments as the constructor and returns the new factory
   * typed as a plain Factory.
   */
  public static Factory<PaymentService> create(PayModule module, Provider<PFApi> apiProvider, Provider<MGPreferenceManager> mgPreferenceManagerProvider, Provider<EncryptionKeyProvider> keyProviderProvider, Provider<PFAsyncApi> pfAsyncApiProvider) {  
    return new PayModule_ProvidePaymentServiceFactory(module, apiProvider, mgPreferenceManagerProvider, keyProviderProvider, pfAsyncApiProvider);
  }
}
