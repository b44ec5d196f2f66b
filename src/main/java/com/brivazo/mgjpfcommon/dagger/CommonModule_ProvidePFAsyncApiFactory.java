/*
 * Dagger factory that makes PFAsyncApi on each get from the PFApi its provider returns, via
 * CommonModule.providePFAsyncApi, and rejects a null result with NullPointerException.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvidePFAsyncApiFactory
        implements Factory<PFAsyncApi> {
    private final CommonModule module;
    private final Provider<PFApi> pfApiProvider;

    public CommonModule_ProvidePFAsyncApiFactory(CommonModule module, Provider<PFApi> pfApiProvider) {
        assert (module != null);
        this.module = module;
        assert (pfApiProvider != null);
        this.pfApiProvider = pfApiProvider;
    }

    @Override
    public PFAsyncApi get() {
        // The PFApi is taken from the provider at call time, so the polling API shares whatever
        // PFApi instance that provider yields, scoped or not.
        PFAsyncApi provided = this.module.providePFAsyncApi(this.pfApiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PFAsyncApi> create(CommonModule module, Provider<PFApi> pfApiProvider) {
        return new CommonModule_ProvidePFAsyncApiFactory(module, pfApiProvider);
    }
}
