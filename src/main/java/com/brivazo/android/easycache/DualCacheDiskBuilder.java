package com.brivazo.android.easycache;

import android.content.Context;

import java.io.File;

/**
 * Second step of DualCacheBuilder: the disk part, which gives the cache.
 */
public class DualCacheDiskBuilder<T> {

    private final String id;
    private final int appVersion;
    private final Class<T> clazz;
    private final int maxRamSize;

    DualCacheDiskBuilder(String id, int appVersion, Class<T> clazz, int maxRamSize) {
        this.id = id;
        this.appVersion = appVersion;
        this.clazz = clazz;
        this.maxRamSize = maxRamSize;
    }

    /**
     * Values kept on disk, up to maxDiskSize bytes, in the app's files directory when
     * usePrivateFiles is set and in its cache directory otherwise.
     */
    public DualCache<T> useDefaultSerializerInDisk(int maxDiskSize, boolean usePrivateFiles) {
        Context context = DualCacheContextUtils.getContext();
        if (context == null) {
            throw new IllegalStateException("DualCacheContextUtils.setContext was not called");
        }
        File root = usePrivateFiles ? context.getFilesDir() : context.getCacheDir();
        File dir = new File(new File(root, "dualcache"), id);
        return new DualCache<T>(id, appVersion, clazz, maxRamSize, dir, maxDiskSize);
    }

    public DualCache<T> noDisk() {
        return new DualCache<T>(id, appVersion, clazz, maxRamSize, null, 0);
    }
}
