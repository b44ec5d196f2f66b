/*
 * Static entry point for the caches: each call reads the installed Factory and forwards to it.
 * setFactory must run before any get call, or that call throws IllegalStateException.
 */
package com.brivazo.android.easycache.api;

/**
 * Entry of the cache API: the caches come from the factory the cache service installs.
 */
public class EasyCache {

    public interface Factory {

        IEasyCache<Object> getDefaultCache();

        <T> IEasyCache<T> getDefaultCache(String id, Class<T> tClass);

        <T> IEasyCacheBuilder<T> getBuild(String id, Class<T> clazz);
    }

    /**
     * Volatile so a factory set on one thread is seen by callers on others; setFactory(null) makes
     * later calls throw again.
     */
    private static volatile Factory sFactory;

    public static void setFactory(Factory factory) {
        sFactory = factory;
    }

    public static IEasyCache<Object> getDefaultCache() {
        return factory().getDefaultCache();
    }

    public static <T> IEasyCache<T> getDefaultCache(String id, Class<T> tClass) {
        return factory().getDefaultCache(id, tClass);
    }

    public static <T> IEasyCacheBuilder<T> getBuild(String id, Class<T> clazz) {
        return factory().getBuild(id, clazz);
    }

    private static Factory factory() {
        // Read once into a local so the null check and the returned value see the same factory.
        Factory factory = sFactory;
        if (factory == null) {
            throw new IllegalStateException("EasyCache has no factory: the cache service is not bound");
        }
        return factory;
    }
}
