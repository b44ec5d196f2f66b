/*
 * Serves a cached response ahead of the network call when the cache manager asks for a cache read.
 * It looks up a block by cache key and block key, turns it into a response, and delivers that
 * response through the callback. A fresh block completes the call, or is reported as cached for an
 * async call with forced refresh; an expired block is reported as cached. The pipeline then stops
 * unless the cache entity still requires a connection. The cache entity's isRequireConnection,
 * cacheResponse and cacheStat fields carry this outcome to later stages.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.cache.CacheBlock;
import com.brivazo.mwpsdk.cache.CacheStat;
import com.brivazo.mwpsdk.cache.ICacheManager;
import com.brivazo.mwpsdk.common.BaseCallbackProxy;
import com.brivazo.mwpsdk.domain.CacheEntity;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.Payload;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.HttpURLConnection;

public class RequestCacheValve extends AbstractValve {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(RequestCacheValve.class);

    @Override
    public void invoke(@NotNull PipelineContext pipelineContext) {

        MWPContext context = (MWPContext) pipelineContext.getOuterContext();
        ICacheManager cacheManager = context.getCacheManager();
        CacheEntity cacheEntity = context.getCacheEntity();
        // When no cache read is needed, the request goes straight to the next valve.
        if (cacheManager.isNeedReadCache(context)) {
            statTrackStart(context);
            String cacheKey = cacheEntity.getCacheKey(context);
            String blockType = cacheEntity.getBlockKey(context);
            CacheBlock cacheBlock = cacheManager.getCache(cacheKey, blockType);

            if (cacheBlock != null) {
                IRemoteResponse cacheResponse = handleCacheStatus(context, cacheBlock);
                if (cacheResponse != null) {
                    // Kept for later stages; a null result leaves any earlier value in place.
                    context.getCacheEntity().cacheResponse = cacheResponse;
                }
                statTrack(context, cacheBlock);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("isNeedReadCache state={}", cacheBlock.getCacheStatus().name());
                }
            }

            // Stops the pipeline once a connection is no longer required. In this class, only a
            // fresh block without forced refresh clears the flag.
            if (!context.getCacheEntity().isRequireConnection) {
                pipelineContext.breakPipeline();
                return;
            }
        }
        pipelineContext.invokeNext();

    }

    private IRemoteResponse handleCacheStatus(MWPContext context, @NotNull CacheBlock cacheBlock) {
        // A null response, meaning not an API success, skips every callback and the connection
        // flag.
        MWPResponse response = convertCacheToResponse(context, cacheBlock);
        if (response != null) {
            response.getCacheInfo().setFromLocal(cacheBlock.isExpired() || cacheBlock.isFresh());
            if (cacheBlock.isFresh()) {
                // Fresh data normally needs no network, but a forced refresh turns the connection
                // back on so that a network response follows.
                context.getCacheEntity().isRequireConnection = false;
                boolean isForceRefreshCache = context.getNetWorkProperty().isForceRefreshCache();
                if (isForceRefreshCache) {
                    context.getCacheEntity().isRequireConnection = true;
                }
                response.getCacheInfo().setRequireRemote(context.getCacheEntity().isRequireConnection);
                // An async call with forced refresh and a cacheable callback gets onCached,
                // leaving completion to the network result. Every other fresh case, sync calls
                // included, completes with the cache.
                if (context.isAsyncCall()) {
                    BaseCallbackProxy proxy = context.getCallback();
                    if (isForceRefreshCache && proxy.isCanBeCached()) {
                        proxy.onCached(context, response);
                    } else {
                        proxy.onCompleted(context, response);
                    }
                } else {
                    BaseCallbackProxy proxy = context.getCallback();
                    proxy.onCompleted(context, response);
                }
            } else if (cacheBlock.isExpired()) {
                // An expired block is only offered as cached; isRequireConnection is left
                // untouched here.
                BaseCallbackProxy proxy = context.getCallback();
                proxy.onCached(context, response);
            }
        }

        return response;
    }

    private void statTrackStart(MWPContext context) {
        context.getCacheEntity().cacheStat.readCache = true;
    }

    private void statTrack(MWPContext context, @NotNull CacheBlock cacheBlock) {

        CacheStat cacheStat = context.getCacheEntity().cacheStat;
        // Read after handleCacheStatus, so it reflects the final connection decision.
        cacheStat.isRequireConnection = context.getCacheEntity().isRequireConnection;

        // Fresh and expired both count as a hit; any other status leaves hitCache unchanged.
        if (cacheBlock.isFresh()) {
            cacheStat.hitCache = true;
        } else if (cacheBlock.isExpired()) {
            cacheStat.hitCache = true;
        }
    }

    @Nullable
    public static MWPResponse convertCacheToResponse(MWPContext context, CacheBlock block) {
        MWPRequest request = context.getRequest();
        MWPResponse response = MWPResponse.apiAndVersion(request.getApiName(), request.getVersion());
        response.setRawBytes(block.rawBytes);
        response.setHeaders(block.headers);
        // The status is fixed at 200 for every cached block, so success depends on the payload
        // built below.
        response.setStateCode(HttpURLConnection.HTTP_OK);
        NetworkValve.parseRetFromHeader(response);
        if (block.rawBytes != null) {
            // Bytes are decoded with the platform default charset.
            Payload payload = ResponseParserValve.convertPayload(context, new String(block.rawBytes));
            if (payload != null) {
                response.setPayload(payload);
            }
        }
        // Any block whose rebuilt response is not an API success yields null, so callers treat it
        // as absent.
        if (!response.isApiSuccess()) {
            response = null;
        }
        return response;
    }
}
