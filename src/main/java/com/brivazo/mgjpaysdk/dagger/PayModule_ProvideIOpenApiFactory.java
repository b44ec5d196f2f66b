/*
 * Lets Dagger obtain a QQ IOpenApi. Each get() asks its Context provider for a context and passes
 * it to PayModule.provideIOpenApi, which reads the QQ pay app id at that moment.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayModule_ProvideIOpenApiFactory implements Factory<IOpenApi> {
  private final PayModule module;

  private final Provider<Context> contextProvider;

  public PayModule_ProvideIOpenApiFactory(PayModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IOpenApi get() {  
    // Both the context lookup and the module call happen again on every get(), and nothing is
    // cached here.
    IOpenApi provided = module.provideIOpenApi(contextProvider.get());
    // A null IOpenApi surfaces here as a NullPointerException instead of reaching the QQ pay code.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IOpenApi> create(PayModule module, Provider<Context> contextProvider) {  
    return new PayModule_ProvideIOpenApiFactory(module, contextProvider);
  }
}
