/*
 * Assembles a PFShortcutPayApi on every get() by fetching one PFApi, one PFMwpApi and one
 * EncryptionKeyProvider from their providers and calling BaseModule.providePFShortcutPayApi. The
 * key provider is the deepest input, because resolving it can in turn call providers for PFApi,
 * PFEncryptor and EncryptUtil. Nothing is cached in this class.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePFShortcutPayApiFactory
  implements Factory<PFShortcutPayApi>
{
  private final BaseModule module;
  private final Provider<PFApi> pfApiProvider;
  private final Provider<PFMwpApi> mwpApiProvider;
  /**
   * Although named keyProvider, this supplies EncryptionKeyProvider instances.
   */
  private final Provider<EncryptionKeyProvider> keyProvider;

  public BaseModule_ProvidePFShortcutPayApiFactory(BaseModule module, Provider<PFApi> pfApiProvider, Provider<PFMwpApi> mwpApiProvider, Provider<EncryptionKeyProvider> keyProvider)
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
    assert pfApiProvider != null;
    this.pfApiProvider = pfApiProvider;
    assert mwpApiProvider != null;
    this.mwpApiProvider = mwpApiProvider;
    assert keyProvider != null;
    this.keyProvider = keyProvider;
  }

  public static Factory<PFShortcutPayApi> create(BaseModule module, Provider<PFApi> pfApiProvider, Provider<PFMwpApi> mwpApiProvider, Provider<EncryptionKeyProvider> keyProvider)
  {
    return new BaseModule_ProvidePFShortcutPayApiFactory(module, pfApiProvider, mwpApiProvider, keyProvider);
  }

  @Override
  public PFShortcutPayApi get()
  {
    // Retrieval follows argument order: PFApi first, then PFMwpApi, then the key provider. An
    // exception from an earlier provider stops the later ones from being called.
    PFShortcutPayApi provided = this.module.providePFShortcutPayApi(this.pfApiProvider.get(), this.mwpApiProvider.get(), this.keyProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
