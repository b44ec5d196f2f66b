/*
 * A typed facade over the reflection helper. open runs the helper's Initialize and then builds an
 * instance that holds the underlying cache object, and every Cache method forwards that object to
 * the matching helper call. If the helper's open failed, the held object is null and each
 * operation returns false or null.
 */
package org.chromium.cache;

public class CroCache<T> implements Cache<T> {
    
    private Object mChromiumCache;
    
    public static CroCache open(String path, int sizeLimitInBytes) throws Exception {
        ChromiumCacheReflectHelper.Initialize();
        return new CroCache(path, sizeLimitInBytes);
    }
    
    @SuppressWarnings("unused")
    CroCache(String path, int sizeLimitInBytes) {
        
        mChromiumCache = ChromiumCacheReflectHelper.open(path, sizeLimitInBytes);
    }

    @Override
    public void close() {
        ChromiumCacheReflectHelper.close(mChromiumCache);
    }

    @Override
    public boolean remove(String key) {
        return ChromiumCacheReflectHelper.remove(mChromiumCache, key);
    }
    
    @Override
    public boolean delete() {
        return ChromiumCacheReflectHelper.delete(mChromiumCache);
    }

    @Override
    public T read(String key) {
        // The cast is unchecked and erased, so a wrong stored type shows up only where the caller
        // uses the value.
        return (T) ChromiumCacheReflectHelper.read(mChromiumCache, key);
    }

    @Override
    public boolean write(String key, T value) {
        return ChromiumCacheReflectHelper.write(mChromiumCache, key, value);
    }
}
