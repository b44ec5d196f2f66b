/*
 * Builds two-layer caches, in RAM and on disk, each tagged with the app's version code.
 * getDefaultCache hands back a finished cache with fixed limits. getBuild hands back an unfinished
 * builder so the caller can choose the limits.
 */
package com.brivazo.android.easycache.service;

import com.brivazo.android.easycache.DualCache;
import com.brivazo.android.easycache.DualCacheBuilder;
import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.android.easycache.api.EasyCacheUtils;
import com.brivazo.android.easycache.api.IEasyCache;
import com.brivazo.android.easycache.api.IEasyCacheBuilder;
import com.brivazo.hotpatch.BreakPreverified;

public class DefaultCacheFactory implements EasyCache.Factory {

    static final String ID = "EasyCacheService";

    /**
     * 200 * 1024 = 204,800 for RAM and 4 * 1024 * 1024 = 4,194,304 for disk, passed as the max
     * sizes of the default cache.
     */
    static final int RAM_MAX_SIZE = 200 * 1024;

    static final int DISK_MAX_SIZE = 4 * 1024 * 1024;

    /**
     * -1 means the version code has not been looked up yet. Because the field is static, the first
     * positive result is shared by every factory instance.
     */
    static int appVersion = -1;


    public DefaultCacheFactory() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }


    @Override
    public IEasyCache<Object> getDefaultCache() {
        return getDefaultCache(ID,Object.class);
    }


    @Override
    public <T> IEasyCache<T> getDefaultCache(String id, Class<T> tClass) {
        // The cache is built under the id argument, so each default cache has its own name.
        appVersion = appVersion > 0 ? appVersion : EasyCacheUtils.getVerCode(EasyCacheUtils.getContext());
        // Both layers use the default serializer, limited to RAM_MAX_SIZE and DISK_MAX_SIZE.
        DualCache<T> cache = new DualCacheBuilder<T>(id, appVersion, tClass).useDefaultSerializerInRam(RAM_MAX_SIZE).useDefaultSerializerInDisk(
                DISK_MAX_SIZE, false);
        return new DefaultEasyCache<T>(cache);
    }

    @Override
    public <T> IEasyCacheBuilder<T> getBuild(String id, Class<T> clazz) {
        // A result of zero or less is not kept, so the lookup repeats on every call until it
        // yields a positive code.
        appVersion = appVersion > 0 ? appVersion : EasyCacheUtils.getVerCode(EasyCacheUtils.getContext());

        DualCacheBuilder<T> cacheBuilder = new DualCacheBuilder<T>(id, appVersion, clazz);
        // Only the builder is wrapped here, so the caller must still make a RAM choice and then a
        // disk choice before using the result as a cache.
        return new DefaultEasyCache<T>(cacheBuilder);

    }
}
