/*
 * Dagger factory producing PFStatistician by taking an MGCollectionPipe from its provider and
 * handing it to CommonModule.providePFStatistician, throwing NullPointerException on a null
 * result.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvidePFStatisticianFactory
        implements Factory<PFStatistician> {
    private final CommonModule module;
    private final Provider<MGCollectionPipe> pipeProvider;

    public CommonModule_ProvidePFStatisticianFactory(CommonModule module, Provider<MGCollectionPipe> pipeProvider) {
        // Asserts apply only with assertions enabled.
        assert (module != null);
        this.module = module;
        assert (pipeProvider != null);
        this.pipeProvider = pipeProvider;
    }

    @Override
    public PFStatistician get() {
        // The pipe is requested only when get runs, never in the constructor, so building this
        // factory touches no pipe.
        PFStatistician provided = this.module.providePFStatistician(this.pipeProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PFStatistician> create(CommonModule module, Provider<MGCollectionPipe> pipeProvider) {
        return new CommonModule_ProvidePFStatisticianFactory(module, pipeProvider);
    }
}
