package com.brivazo.android.easycache;

/**
 * Builds a DualCache: first its memory part (default serializer, or none), then its disk part
 * (DualCacheDiskBuilder).
 */
public class DualCacheBuilder<T> {

    private final String id;
    private final int appVersion;
    private final Class<T> clazz;

    public DualCacheBuilder(String id, int appVersion, Class<T> clazz) {
        this.id = id;
        this.appVersion = appVersion;
        this.clazz = clazz;
    }

    /**
     * Values kept in memory as their serialized text, up to maxRamSize bytes.
     */
    public DualCacheDiskBuilder<T> useDefaultSerializerInRam(int maxRamSize) {
        return new DualCacheDiskBuilder<T>(id, appVersion, clazz, maxRamSize);
    }

    public DualCacheDiskBuilder<T> noRam() {
        return new DualCacheDiskBuilder<T>(id, appVersion, clazz, 0);
    }
}
