package com.brivazo.android.easycache.api;

/**
 * First step of building a cache: its memory part.
 */
public interface IEasyCacheBuilder<T> {

    IEasyCacheDiskBuilder<T> useInRam(int maxSize);

    IEasyCacheDiskBuilder<T> noRam();
}
