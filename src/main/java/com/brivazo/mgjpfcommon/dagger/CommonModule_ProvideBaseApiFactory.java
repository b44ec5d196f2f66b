/*
 * Dagger factory that returns CommonModule.provideBaseApi on every get, keeping no copy itself,
 * and refuses a null result with NullPointerException because the provider is not @Nullable.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.bellano.api.BaseApi;

import dagger.internal.Factory;

public final class CommonModule_ProvideBaseApiFactory
        implements Factory<BaseApi> {
    private final CommonModule module;

    public CommonModule_ProvideBaseApiFactory(CommonModule module) {
        // Checked only when assertions are enabled.
        assert (module != null);
        this.module = module;
    }

    @Override
    public BaseApi get() {
        BaseApi provided = this.module.provideBaseApi();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<BaseApi> create(CommonModule module) {
        return new CommonModule_ProvideBaseApiFactory(module);
    }
}
