/*
 * One class serves as builder, disk builder and cache, and every builder method returns this under
 * a narrower interface. When it is made from a DualCacheBuilder, the caller must take one RAM step
 * (useInRam or noRam) and then one disk step (useInDisk or noDisk). These steps fill
 * dualCacheDiskBuilder and then dualCache. When it is made from a ready DualCache, it serves cache
 * calls at once. Every cache call is forwarded unchanged to dualCache.
 */
package com.brivazo.android.easycache.service;

import com.brivazo.android.easycache.DualCache;
import com.brivazo.android.easycache.DualCacheBuilder;
import com.brivazo.android.easycache.DualCacheDiskBuilder;
import com.brivazo.android.easycache.api.IEasyCache;
import com.brivazo.android.easycache.api.IEasyCacheBuilder;
import com.brivazo.android.easycache.api.IEasyCacheDiskBuilder;
import com.brivazo.hotpatch.BreakPreverified;

public class DefaultEasyCache<T> implements IEasyCacheBuilder<T>, IEasyCacheDiskBuilder<T>, IEasyCache<T> {
    /**
     * Stays null on the builder path until a disk step runs, and any cache call before that throws
     * a NullPointerException.
     */
    private DualCache<T> dualCache;
    private DualCacheBuilder<T> dualCacheBuilder;
    /**
     * Written by the RAM step and read by the disk step, so the RAM step must come first.
     */
    private DualCacheDiskBuilder<T> dualCacheDiskBuilder;

    public DefaultEasyCache(DualCache<T> dualCache) {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }
        this.dualCache = dualCache;
    }

    public DefaultEasyCache(DualCacheBuilder<T> dualCacheBuilder) {
        this.dualCacheBuilder = dualCacheBuilder;
    }

    @Override
    public IEasyCacheDiskBuilder<T> useInRam(int maxSize) {
        // On an instance made from a ready DualCache, dualCacheBuilder is null and this call
        // throws.
        dualCacheDiskBuilder = dualCacheBuilder.useDefaultSerializerInRam(maxSize);
        return this;
    }

    @Override
    public IEasyCacheDiskBuilder<T> noRam() {
        dualCacheDiskBuilder = dualCacheBuilder.noRam();
        return this;
    }

    @Override
    public IEasyCache<T> useInDisk(int maxSize) {
        // Completes the chain; from this point the same object works as a cache whose disk layer
        // is capped at maxSize.
        dualCache = dualCacheDiskBuilder.useDefaultSerializerInDisk(maxSize, false);
        return this;
    }

    @Override
    public IEasyCache<T> noDisk() {
        dualCache = dualCacheDiskBuilder.noDisk();
        return this;
    }



    @Override
    public void put(String key, T object) {
        dualCache.put(key, object);
    }

    @Override
    public T get(String key) {
        return dualCache.get(key);
    }

    @Override
    public void delete(String key) {
        dualCache.delete(key);
    }

    @Override
    public void invalidate() {
        dualCache.invalidate();
    }

    @Override
    public void invalidateRAM() {
        dualCache.invalidateRAM();
    }

    @Override
    public void invalidateDisk() {
        dualCache.invalidateDisk();
    }

    @Override
    public long getRamSize() {
        return dualCache.getRamSize();
    }

    @Override
    public long getDiskSize() {
        return dualCache.getDiskSize();
    }
}
