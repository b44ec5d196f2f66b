/*
 * Keeps recent MatchResult values in a process-wide LRU cache keyed by URL and picture width.
 * getInstance lazily creates both the single instance and the static cache, so it has to run
 * before any lookup or store. Both lookup and store build an ImageInformation key, whose equals
 * and hashCode compare URL and width.
 */
package com.ixronex.image;

import android.util.Log;
import android.util.LruCache;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.brivazo.hotpatch.BreakPreverified;

public class ImageMatchResultCache {
    private static final String TAG = "MGImage";
    private static ImageMatchResultCache instance = null;
    /**
     * LruCache counts entries here because sizeOf is not overridden, so this limit is 64 entries,
     * with the least recently used one evicted first.
     */
    private static final int IMAGE_CDNKEY_CACHE_SIZE = 64;
    private static LruCache<ImageInformation, ImageCalculateUtils.MatchResult> cdnCache = null;

    public ImageMatchResultCache() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static synchronized ImageMatchResultCache getInstance() {
        if (instance == null) {
            instance = new ImageMatchResultCache();
            cdnCache = new LruCache<ImageInformation, ImageCalculateUtils.MatchResult>(
                    IMAGE_CDNKEY_CACHE_SIZE);
        }
        return instance;
    }

    public ImageCalculateUtils.MatchResult getImageMatchResultByCache(String url, int picWidth) {
        // 默认未命中缓存
        ImageCalculateUtils.MatchResult result = null;
        try {
            ImageInformation infoTemp = new ImageInformation(url, picWidth);
            // Any exception during the lookup is also turned into null, so callers see it the same
            // way as a cache miss.
            Object object = cdnCache.get(infoTemp);
            if (object == null) {
                Log.i(TAG, "the  cdn match result is null from cache");
                return null;
            }
            result = (ImageCalculateUtils.MatchResult) object;
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public void putImageMatchResultToCache(String url, int picWidth,
            ImageCalculateUtils.MatchResult matchResult) {
        ImageInformation infoTemp = new ImageInformation(url, picWidth);
        cdnCache.put(infoTemp, matchResult);
    }
}
