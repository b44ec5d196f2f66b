package com.brivazo.android.easycache.api;

/**
 * Second step of building a cache: its disk part, which gives the cache.
 */
public interface IEasyCacheDiskBuilder<T> {

    IEasyCache<T> useInDisk(int maxSize);

    IEasyCache<T> noDisk();
}
