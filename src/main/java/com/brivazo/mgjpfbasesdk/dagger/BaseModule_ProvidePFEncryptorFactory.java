/*
 * Creates a PFEncryptor around the EncryptUtil its provider supplies, calling
 * BaseModule.providePFEncryptor each time get() runs and never returning null.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePFEncryptorFactory
  implements Factory<PFEncryptor>
{
  private final BaseModule module;
  /**
   * This is held as a Provider rather than an EncryptUtil, so the utility is requested only when
   * get() runs. Constructing this factory triggers no encryption setup.
   */
  private final Provider<EncryptUtil> encryptUtilProvider;

  public BaseModule_ProvidePFEncryptorFactory(BaseModule module, Provider<EncryptUtil> encryptUtilProvider)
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
    assert encryptUtilProvider != null;
    this.encryptUtilProvider = encryptUtilProvider;
  }

  public static Factory<PFEncryptor> create(BaseModule module, Provider<EncryptUtil> encryptUtilProvider)
  {
    return new BaseModule_ProvidePFEncryptorFactory(module, encryptUtilProvider);
  }

  @Override
  public PFEncryptor get()
  {
    // For example, two get() calls here produce two separate PFEncryptor objects, since the module
    // method constructs a new one on each call.
    PFEncryptor provided = this.module.providePFEncryptor(this.encryptUtilProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
