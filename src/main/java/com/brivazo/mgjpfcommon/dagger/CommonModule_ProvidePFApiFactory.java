/*
 * Dagger factory that builds PFApi by pulling a BaseApi and an RxMwper from its two providers and
 * passing them to CommonModule.providePFApi; a null result throws NullPointerException.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.bellano.api.BaseApi;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.RxMwper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvidePFApiFactory
        implements Factory<PFApi> {
    private final CommonModule module;
    private final Provider<BaseApi> baseApiProvider;
    private final Provider<RxMwper> mwperProvider;

    public CommonModule_ProvidePFApiFactory(CommonModule module, Provider<BaseApi> baseApiProvider, Provider<RxMwper> mwperProvider) {
        assert (module != null);
        this.module = module;
        assert (baseApiProvider != null);
        this.baseApiProvider = baseApiProvider;
        // These asserts check the providers only when assertions are on.
        assert (mwperProvider != null);
        this.mwperProvider = mwperProvider;
    }

    @Override
    public PFApi get() {
        // BaseApi is fetched before RxMwper and both on every get, so with unscoped providers each
        // call would build a fresh RxAsyncableMwper chain.
        PFApi provided = this.module.providePFApi(this.baseApiProvider.get(), this.mwperProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PFApi> create(CommonModule module, Provider<BaseApi> baseApiProvider, Provider<RxMwper> mwperProvider) {
        return new CommonModule_ProvidePFApiFactory(module, baseApiProvider, mwperProvider);
    }
}
