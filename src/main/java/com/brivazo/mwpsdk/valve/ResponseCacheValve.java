/*
 * Writes a successful API response to the cache when the cache manager says this context needs a
 * write. The cache entity supplies both the cache key and the block key. The writeCache stat flag
 * records that the write happened, and control always passes on.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.cache.ICacheManager;
import com.brivazo.mwpsdk.domain.CacheEntity;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Response Cache valve
 */
public class ResponseCacheValve extends AbstractValve {

    public ResponseCacheValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);

        MWPContext mwpContext = (MWPContext) context.getOuterContext();
        MWPResponse response = mwpContext.getResponse();
        ICacheManager cacheManager = mwpContext.getCacheManager();
        CacheEntity cacheEntity = mwpContext.getCacheEntity();

        // Failed responses are never written. cacheManager and the cache entity are used without
        // null checks, so both must already be set on the context.
        if (response.isApiSuccess() && cacheManager.isNeedWriteCache(mwpContext)) {
            mwpContext.getCacheEntity().cacheStat.writeCache = true;
            String cacheKey = cacheEntity.getCacheKey(mwpContext);
            String blockKey = cacheEntity.getBlockKey(mwpContext);
            cacheManager.putCache(cacheKey, blockKey, response);
        }

        context.invokeNext();
    }

}
