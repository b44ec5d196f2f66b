/*
 * Holds one cached answer with an absolute expiry in epoch milliseconds. Freshness is checked
 * against the clock on each call, so a block turns from FRESH to EXPIRED on its own.
 */
package com.brivazo.mwpsdk.cache;

import java.util.Map;

/**
 * One cached answer: its body and headers, and until when it is fresh.
 */
public class CacheBlock {
    public final byte[] rawBytes;
    public final Map<String, String> headers;
    /**
     * The block is fresh strictly before this instant: with freshUntil at 1000, it is already
     * expired at 1000.
     */
    private final long freshUntil;

    public CacheBlock(byte[] rawBytes, Map<String, String> headers, long freshUntil) {
        this.rawBytes = rawBytes;
        this.headers = headers;
        this.freshUntil = freshUntil;
    }

    public boolean isFresh() {
        return System.currentTimeMillis() < freshUntil;
    }

    public boolean isExpired() {
        return !isFresh();
    }

    public CacheStatus getCacheStatus() {
        return isFresh() ? CacheStatus.FRESH : CacheStatus.EXPIRED;
    }

    public enum CacheStatus {
        FRESH,
        EXPIRED
    }
}
