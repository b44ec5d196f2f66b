/*
 * Records image-size and cache statistics. upLargeUrlInfo puts the URL and size into an event map
 * and also raises a warning for URLs that do not end in ".gif". sentCacheInfoLog reads the static
 * CacheTracker counters that the cache decorator updates. Once hits pass 1000, it collects
 * averages and heap figures into a map and resets the counters.
 */
package com.norsavex;

import android.os.Debug;

import com.ixronex.utils.MGDebug;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public final class LogTool {
    static final String LOG_TAG = "MG_F";

    public LogTool() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public static void upLargeUrlInfo(String largeUrl, int size) {
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("largeUrl", largeUrl);
        temp.put("size", Integer.valueOf(size));
        MGVegetaGlass.instance().event("003094003", temp);
        // GIF URLs only get the event, while others also get a warning with the URL and size
        // joined by a space. A null URL is still put into the event map, but it throws here.
        if (!largeUrl.endsWith(".gif")) {
            MGDebug.mateWarn("ImageSizeWarn", largeUrl + " " + size);
        }
    }

    public static void sentCacheInfoLog() {
        // Nothing is gathered until more than 1000 hits. The clear() call then resets the shared
        // counters, so the next threshold counts from zero.
        if (CacheTracker.hit > 1000) {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            int dalvik = memoryInfo.dalvikPrivateDirty;
            HashMap<String, Object> temp = new HashMap<>();
            temp.put("avgTime", Double.valueOf(CacheTracker.totalTime / CacheTracker.count));
            temp.put("avgHit", Double.valueOf(CacheTracker.hit / CacheTracker.count));
            temp.put("native", Long.valueOf(Debug.getNativeHeapSize()));
            temp.put("dalvik", Integer.valueOf(dalvik));
            CacheTracker.clear();
        }
    }

    public static void MGLog(String tag, String msg) {
    }

    public static void MGLog(String msg) {
    }
}
