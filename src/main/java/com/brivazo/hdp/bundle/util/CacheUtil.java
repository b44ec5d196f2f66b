package com.brivazo.hdp.bundle.util;

import java.io.File;

/**
 * File helpers of the bundle caches: besides deleting and copying (as the web container's), emptying
 * a cache folder, dropping one entry of it and measuring it.
 */
public class CacheUtil extends com.brivazo.webcontainer4android.core.util.CacheUtil {

    /**
     * Deletes everything in the folder; the folder itself stays.
     */
    public static void clearAllCache(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * Deletes the file or folder named key in the folder, if there is one.
     */
    public static void clearTheCache(String key, File dir) {
        File file = new File(dir, key);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * The bytes of all files under the folder.
     */
    public static long getAllCacheSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getAllCacheSize(child) : child.length();
            }
        }
        return size;
    }
}
