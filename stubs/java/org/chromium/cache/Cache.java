/*
 * Stand-in for the Chromium disk cache interface org.chromium.cache.Cache that CroCache
 * implements: keyed read/write/remove, delete and close.
 */
package org.chromium.cache;

public interface Cache<T> {

    void close();

    boolean remove(String key);

    boolean delete();

    T read(String key);

    boolean write(String key, T value);
}
