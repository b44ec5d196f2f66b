/*
 * Dagger factory returning CommonModule.provideIToaster on each get, with NullPointerException if
 * that is null.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.utils.IToaster;

import dagger.internal.Factory;

public final class CommonModule_ProvideIToasterFactory
        implements Factory<IToaster> {
    private final CommonModule module;

    public CommonModule_ProvideIToasterFactory(CommonModule module) {
        assert (module != null);
        this.module = module;
    }

    @Override
    public IToaster get() {
        // Each call reaches the module, which constructs a new Toaster, so single-instance
        // behaviour must come from outside this class.
        IToaster provided = this.module.provideIToaster();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<IToaster> create(CommonModule module) {
        return new CommonModule_ProvideIToasterFactory(module);
    }
}
