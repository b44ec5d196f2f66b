/*
 * Dagger factory returning CommonModule.provideRxMwper on each get and throwing
 * NullPointerException if it is null.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.api.RxMwper;

import dagger.internal.Factory;

public final class CommonModule_ProvideRxMwperFactory
        implements Factory<RxMwper> {
    private final CommonModule module;

    public CommonModule_ProvideRxMwperFactory(CommonModule module) {
        assert (module != null);
        this.module = module;
    }

    @Override
    public RxMwper get() {
        // Each call reaches the module, which builds a new RxAsyncableMwper around a new
        // RxMwperImpl; sharing one needs scoping elsewhere.
        RxMwper provided = this.module.provideRxMwper();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RxMwper> create(CommonModule module) {
        return new CommonModule_ProvideRxMwperFactory(module);
    }
}
