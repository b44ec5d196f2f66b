/*
 * Lets Dagger obtain a WeChat IWXAPI. Each get() takes a Context from its provider and has
 * PayModule.provideIWXAPI create and register a client.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvideIWXAPIFactory implements Factory<IWXAPI> {
  private final PayModule module;

  private final Provider<Context> contextProvider;

  public PayModule_ProvideIWXAPIFactory(PayModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IWXAPI get() {  
    // The module runs again on each get(), so two calls create and register two separate clients.
    IWXAPI provided = module.provideIWXAPI(contextProvider.get());
    // A null client is refused here with a NullPointerException, since the provider is not
    // declared @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IWXAPI> create(PayModule module, Provider<Context> contextProvider) {  
    return new PayModule_ProvideIWXAPIFactory(module, contextProvider);
  }
}
