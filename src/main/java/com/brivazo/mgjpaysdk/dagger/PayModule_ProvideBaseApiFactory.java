/*
 * Supplies BaseApi for dependency injection by calling PayModule.provideBaseApi on every get;
 * nothing is cached, so each call asks the module again.
 */
package com.brivazo.mgjpaysdk.dagger;

import com.bellano.api.BaseApi;
import com.brivazo.hotpatch.BreakPreverified;

import dagger.internal.Factory;

public final class PayModule_ProvideBaseApiFactory
        implements Factory<BaseApi> {
    private final PayModule module;

    public PayModule_ProvideBaseApiFactory(PayModule module) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        // Asserts only run when enabled, so a null module can pass here and get then throws
        // NullPointerException.
        assert module != null;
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

    public static Factory<BaseApi> create(PayModule module) {
        return new PayModule_ProvideBaseApiFactory(module);
    }
}
