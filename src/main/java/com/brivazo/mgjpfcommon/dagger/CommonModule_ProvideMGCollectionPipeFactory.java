/*
 * Dagger factory whose get calls CommonModule.provideMGCollectionPipe, which hands back the pipe's
 * shared static instance, and throws NullPointerException on null so a missing pipe fails here
 * rather than inside PFStatistician.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import dagger.internal.Factory;

public final class CommonModule_ProvideMGCollectionPipeFactory
        implements Factory<MGCollectionPipe> {
    private final CommonModule module;

    public CommonModule_ProvideMGCollectionPipeFactory(CommonModule module) {
        assert (module != null);
        this.module = module;
    }

    @Override
    public MGCollectionPipe get() {
        // Called on every get; repeated calls reach the same static accessor.
        MGCollectionPipe provided = this.module.provideMGCollectionPipe();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MGCollectionPipe> create(CommonModule module) {
        return new CommonModule_ProvideMGCollectionPipeFactory(module);
    }
}
