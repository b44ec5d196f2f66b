/*
 * Adapts BaseModule.providePFMwpApi() to the Factory interface. It needs no other bindings, each
 * get() asks the module for a new PFMwpApi, and it fails with NullPointerException if the module
 * returns null.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.PFMwpApi;

import dagger.internal.Factory;

public final class BaseModule_ProvidePFMwpApiFactory
  implements Factory<PFMwpApi>
{
  /**
   * The module is kept so that get() can call its provider method, and it is the only state this
   * factory holds.
   */
  private final BaseModule module;

  public BaseModule_ProvidePFMwpApiFactory(BaseModule module)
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
  }

  public static Factory<PFMwpApi> create(BaseModule module)
  {
    return new BaseModule_ProvidePFMwpApiFactory(module);
  }

  @Override
  public PFMwpApi get()
  {
    PFMwpApi provided = this.module.providePFMwpApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
