/*
 * Defines the response cache of calls: whether to read and write is decided per MWPContext, and
 * entries sit under a block key and then a cache key.
 */
package com.brivazo.mwpsdk.cache;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.domain.MWPResponse;

public interface ICacheManager {

    boolean isNeedReadCache(MWPContext context);

    CacheBlock getCache(String cacheKey, String blockKey);

    boolean isNeedWriteCache(MWPContext context);

    void putCache(String cacheKey, String blockKey, MWPResponse response);
}
