package com.brivazo.mwpsdk.cache;

/**
 * What the cache did for one call.
 */
public class CacheStat {
    public boolean readCache;
    public boolean writeCache;
    public boolean hitCache;
    public boolean isRequireConnection;
}
