/*
 * Builds an EncryptionKeyProvider on each get() by pulling a PFApi and a PFEncryptor from their
 * providers and passing them to BaseModule. Holding providers instead of instances means both
 * dependencies are resolved at each call, not when the factory is constructed.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideEncryptionKeyProviderFactory
  implements Factory<EncryptionKeyProvider>
{
  private final BaseModule module;
  private final Provider<PFApi> apiProvider;
  private final Provider<PFEncryptor> encryptorProvider;

  public BaseModule_ProvideEncryptionKeyProviderFactory(BaseModule module, Provider<PFApi> apiProvider, Provider<PFEncryptor> encryptorProvider)
  {
    // Never true; only references BreakPreverified.
    if (Boolean.FALSE)
    {
      try
      {
        Class<BreakPreverified> c = BreakPreverified.class;
      }
      catch (Throwable e) {}
    }
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert encryptorProvider != null;
    this.encryptorProvider = encryptorProvider;
  }

  public static Factory<EncryptionKeyProvider> create(BaseModule module, Provider<PFApi> apiProvider, Provider<PFEncryptor> encryptorProvider)
  {
    return new BaseModule_ProvideEncryptionKeyProviderFactory(module, apiProvider, encryptorProvider);
  }

  @Override
  public EncryptionKeyProvider get()
  {
    // Arguments are evaluated left to right, so the PFApi provider runs before the PFEncryptor
    // one. The encryptor provider may itself pull an EncryptUtil, so one get() here can set off a
    // chain of provider calls.
    EncryptionKeyProvider provided = this.module.provideEncryptionKeyProvider(this.apiProvider.get(), this.encryptorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
