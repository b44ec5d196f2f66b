/*
 * Produces a PFAuthManager on each get() by fetching a PFApi and a PFAsyncApi from its providers
 * and handing them to BaseModule.providePFAuthApi. Nothing is cached here and the module method
 * carries no scope, so repeated get() calls give distinct managers.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePFAuthApiFactory
  implements Factory<PFAuthManager>
{
  private final BaseModule module;
  private final Provider<PFApi> apiProvider;
  private final Provider<PFAsyncApi> asyncApiProvider;

  public BaseModule_ProvidePFAuthApiFactory(BaseModule module, Provider<PFApi> apiProvider, Provider<PFAsyncApi> asyncApiProvider)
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
    assert asyncApiProvider != null;
    this.asyncApiProvider = asyncApiProvider;
  }

  public static Factory<PFAuthManager> create(BaseModule module, Provider<PFApi> apiProvider, Provider<PFAsyncApi> asyncApiProvider)
  {
    return new BaseModule_ProvidePFAuthApiFactory(module, apiProvider, asyncApiProvider);
  }

  @Override
  public PFAuthManager get()
  {
    // Both providers are queried on every call. Whether they return shared objects depends on how
    // they are scoped, not on this factory.
    PFAuthManager provided = this.module.providePFAuthApi(this.apiProvider.get(), this.asyncApiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
