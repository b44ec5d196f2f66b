/*
 * Keeps a two-level map from block key to cache key to CacheBlock. Both reading and writing depend
 * only on the call's needCache flag. putCache stores the response's raw bytes and headers with an
 * expiry of now plus max-age. getCache returns a block whether or not it is fresh, and the caller
 * checks isFresh.
 */
package com.brivazo.mwpsdk.cache;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.util.CommonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the answers of calls made with needCache in memory. An answer is fresh for the max-age of
 * its Cache-Control header and expired after that (or at once without one).
 */
public class MemoryCacheManager implements ICacheManager {

    private final Map<String, Map<String, CacheBlock>> blocks = new ConcurrentHashMap<>();

    @Override
    public boolean isNeedReadCache(MWPContext context) {
        return context.getNetWorkProperty().isNeedCache();
    }

    @Override
    public CacheBlock getCache(String cacheKey, String blockKey) {
        Map<String, CacheBlock> block = blocks.get(blockKey);
        return block == null ? null : block.get(cacheKey);
    }

    @Override
    public boolean isNeedWriteCache(MWPContext context) {
        return context.getNetWorkProperty().isNeedCache();
    }

    @Override
    public void putCache(String cacheKey, String blockKey, MWPResponse response) {
        Map<String, CacheBlock> block;
        // The lock makes the look-up-then-create step atomic, so two writers to a new block key
        // share one inner map; the inner put runs outside the lock.
        synchronized (blocks) {
            block = blocks.get(blockKey);
            if (block == null) {
                block = new ConcurrentHashMap<>();
                blocks.put(blockKey, block);
            }
        }
        block.put(cacheKey, new CacheBlock(response.getRawBytes(), response.getHeaders(),
                System.currentTimeMillis() + maxAgeMillis(response.getHeaders())));
    }

    private static long maxAgeMillis(Map<String, String> headers) {
        String cacheControl = CommonUtil.getHeaderValue(headers, "Cache-Control");
        if (cacheControl != null) {
            // "public, max-age=60" splits into parts that are trimmed to "max-age=60", giving
            // 60000 ms. A non-numeric value is skipped and the next part is tried; with no max-age
            // the result is 0, so the entry is expired at once.
            for (String part : cacheControl.split(",")) {
                part = part.trim();
                if (part.startsWith("max-age=")) {
                    try {
                        return Long.parseLong(part.substring("max-age=".length())) * 1000;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return 0;
    }
}
