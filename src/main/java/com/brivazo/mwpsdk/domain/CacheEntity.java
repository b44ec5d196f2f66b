package com.brivazo.mwpsdk.domain;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.cache.CacheStat;
import com.brivazo.mwpsdk.util.NetworkUtils;

/**
 * The cache state of one call: its keys, the cached answer given and whether the network call
 * still has to go out.
 */
public class CacheEntity {
    public IRemoteResponse cacheResponse;
    public boolean isRequireConnection = true;
    public final CacheStat cacheStat = new CacheStat();

    /**
     * API, version and the MD5 of the parameters.
     */
    public String getCacheKey(MWPContext context) {
        MWPRequest request = context.getRequest();
        String data = request.getData() == null ? "" : request.getData();
        return request.getApiName() + "&" + request.getVersion() + "&" + NetworkUtils.md5(data);
    }

    /**
     * Answers are kept in one block per API.
     */
    public String getBlockKey(MWPContext context) {
        return context.getRequest().getApiName();
    }
}
