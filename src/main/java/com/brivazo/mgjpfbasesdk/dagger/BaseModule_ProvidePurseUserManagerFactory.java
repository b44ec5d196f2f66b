/*
 * Creates a PurseUserManager from the PFApi its provider returns, delegating to
 * BaseModule.providePurseUserManager on each get() and keeping no result between calls.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.pwd.PurseUserManager;
import com.brivazo.mgjpfcommon.api.PFApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePurseUserManagerFactory
  implements Factory<PurseUserManager>
{
  private final BaseModule module;
  private final Provider<PFApi> apiProvider;

  public BaseModule_ProvidePurseUserManagerFactory(BaseModule module, Provider<PFApi> apiProvider)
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
  }

  public static Factory<PurseUserManager> create(BaseModule module, Provider<PFApi> apiProvider)
  {
    return new BaseModule_ProvidePurseUserManagerFactory(module, apiProvider);
  }

  @Override
  public PurseUserManager get()
  {
    // The PFApi is fetched at this moment, not when the factory was built. A provider that returns
    // different objects over time therefore yields managers built on different APIs.
    PurseUserManager provided = this.module.providePurseUserManager(this.apiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
