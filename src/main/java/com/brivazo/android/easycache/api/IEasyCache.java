package com.brivazo.android.easycache.api;

/**
 * A cache of values by key, in memory and on disk.
 */
public interface IEasyCache<T> {

    void put(String key, T object);

    T get(String key);

    void delete(String key);

    void invalidate();

    void invalidateRAM();

    void invalidateDisk();

    long getRamSize();

    long getDiskSize();
}
