/*
 * Exposes BaseModule.providePF2Uri() as a Factory with no inputs. Every get() returns what the
 * module builds, a new PF2Uri each time, and the factory keeps no copy.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;

import dagger.internal.Factory;

public final class BaseModule_ProvidePF2UriFactory
  implements Factory<PF2Uri>
{
  private final BaseModule module;

  public BaseModule_ProvidePF2UriFactory(BaseModule module)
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

  public static Factory<PF2Uri> create(BaseModule module)
  {
    return new BaseModule_ProvidePF2UriFactory(module);
  }

  @Override
  public PF2Uri get()
  {
    PF2Uri provided = this.module.providePF2Uri();
    // A null from the module is turned into a NullPointerException here, so callers of get() never
    // receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
