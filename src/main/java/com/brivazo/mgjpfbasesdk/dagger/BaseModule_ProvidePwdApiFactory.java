/*
 * Supplies PFPasswordManager instances by fetching a PFApi and an EncryptionKeyProvider and
 * passing both to BaseModule.providePwdApi each time get() is called. The module marks the key
 * provider binding BaseScope, so within one component this manager and the shortcut pay API share
 * a single key provider.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePwdApiFactory
  implements Factory<PFPasswordManager>
{
  private final BaseModule module;
  private final Provider<PFApi> apiProvider;
  private final Provider<EncryptionKeyProvider> keyProvider;

  public BaseModule_ProvidePwdApiFactory(BaseModule module, Provider<PFApi> apiProvider, Provider<EncryptionKeyProvider> keyProvider)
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
    assert keyProvider != null;
    this.keyProvider = keyProvider;
  }

  public static Factory<PFPasswordManager> create(BaseModule module, Provider<PFApi> apiProvider, Provider<EncryptionKeyProvider> keyProvider)
  {
    return new BaseModule_ProvidePwdApiFactory(module, apiProvider, keyProvider);
  }

  @Override
  public PFPasswordManager get()
  {
    // A null manager from the module is rejected with a NullPointerException rather than handed to
    // callers.
    PFPasswordManager provided = this.module.providePwdApi(this.apiProvider.get(), this.keyProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
