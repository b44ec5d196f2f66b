/*
 * Supplies a PFBindCardDataModel to Dagger: each get takes a PFApi and a PFAsyncApi from their
 * providers and hands them to BaseModule's provide method. A null result is rejected at once.
 * Instances are built only through create or the constructor, which keep the module and providers
 * for later calls.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePFBindCardDataModelFactory implements Factory<PFBindCardDataModel> {
    private final BaseModule module;
    private final Provider<PFApi> apiProvider;
    private final Provider<PFAsyncApi> asyncApiProvider;

    public BaseModule_ProvidePFBindCardDataModelFactory(BaseModule module, Provider<PFApi> apiProvider, Provider<PFAsyncApi> asyncApiProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null arguments
        // pass through and fail later in get.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert asyncApiProvider != null;
        this.asyncApiProvider = asyncApiProvider;
    }

    @Override
    public PFBindCardDataModel get() {
        // Nothing is cached here, so whether each call builds a new model depends on the module
        // and the providers.
        PFBindCardDataModel provided = module.providePFBindCardDataModel(apiProvider.get(), asyncApiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PFBindCardDataModel> create(BaseModule module, Provider<PFApi> apiProvider, Provider<PFAsyncApi> asyncApiProvider) {
        return new BaseModule_ProvidePFBindCardDataModelFactory(module, apiProvider, asyncApiProvider);
    }
}
