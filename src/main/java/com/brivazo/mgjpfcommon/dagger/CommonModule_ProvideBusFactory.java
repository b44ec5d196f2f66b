/*
 * Supplies the Bus by calling the module's provideBus on every get, with no caching in this class,
 * and rejects a null result.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

public final class CommonModule_ProvideBusFactory
        implements Factory<Bus> {
    private final CommonModule module;

    public CommonModule_ProvideBusFactory(CommonModule module) {
        // This check only runs when Java assertions are enabled.
        assert (module != null);
        this.module = module;
    }

    @Override
    public Bus get() {
        Bus provided = this.module.provideBus();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Bus> create(CommonModule module) {
        return new CommonModule_ProvideBusFactory(module);
    }
}
