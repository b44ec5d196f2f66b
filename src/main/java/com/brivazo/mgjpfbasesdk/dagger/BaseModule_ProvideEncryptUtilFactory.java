/*
 * Wraps BaseModule.provideEncryptUtil() as a Factory that calls the module afresh on every get()
 * and rejects a null result. It caches nothing, so any single-instance behaviour must come from
 * whatever wraps it.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.hotpatch.BreakPreverified;

import dagger.internal.Factory;

public final class BaseModule_ProvideEncryptUtilFactory
  implements Factory<EncryptUtil>
{
  private final BaseModule module;

  public BaseModule_ProvideEncryptUtilFactory(BaseModule module)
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
    // The assert runs only when Java assertions are enabled. Otherwise a null module is stored and
    // surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  public static Factory<EncryptUtil> create(BaseModule module)
  {
    return new BaseModule_ProvideEncryptUtilFactory(module);
  }

  @Override
  public EncryptUtil get()
  {
    EncryptUtil provided = this.module.provideEncryptUtil();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
