/*
 * Sends each request through BaseApi as a GET or POST chosen by its request type, times it,
 * reports the outcome to Tencent StatService, and then calls the request's own callback and, when
 * the request asks for it, the label-wide callbacks inherited from SimpleCallbackQueueBase.
 * Caching applies to GET only: a successful GET with hasCache set is stored in EasyCache under
 * CACHEKEY_SALT plus the label, and a failed GET with hasCache set falls back to that stored
 * entry. POST never reads or writes the cache. Any other request type fails at once with code -1.
 */
package com.brivazo.uni.basebiz.network;

import android.view.WindowManager;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.ApplicationUtil;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue.impl.SimpleCallbackQueueBase;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.net.IRequest;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

/**
 * Uni 简单的回调队列
 */
public class UniSimpleCallbackQueue extends SimpleCallbackQueueBase {

    public UniSimpleCallbackQueue() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> cls = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Prefix for cache keys: class name plus "cache_key_salt" plus the request label. For label
     * "home" the key is
     * "com.brivazo.uni.basebiz.network.UniSimpleCallbackQueuecache_key_salthome". Requests with
     * the same label share one cache entry.
     */
    public static final String CACHEKEY_SALT = UniSimpleCallbackQueue.class
            .getName() + "cache_key_salt";

    @Override
    protected <T extends MGBaseData> void processRequest(
            IRequest<T> request) {
        // Unchecked cast: a request that is not a UniRequest throws ClassCastException here,
        // before any network call or monitor report.
        UniRequest<T> uniRequest = (UniRequest<T>)request;

        // Both the monitor and the start time are captured by the anonymous callbacks below, so
        // each call gets its own monitor. Timing runs from here until whichever callback fires:
        // starting at 1000 ms and finishing at 1350 ms reports 350 ms.
        final StatAppMonitor monitor = new StatAppMonitor(request.getUrl());
        final long start = System.currentTimeMillis();
        // Type 0 takes the GET branch and type 1 the POST branch; every other value goes to the
        // immediate failure at the end.
        if(uniRequest.getReqType() == 0){
            BaseApi.getInstance().get(
                    request.getUrl(),
                    uniRequest.getParam(),
                    uniRequest.getResultClass(),
                    false,
                    new UICallback<T>() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> cls = BreakPreverified.class;
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                        @Override
                        public void onSuccess(T response) {
                            // Uses the start time captured outside the callback, so the measured
                            // time includes the whole round trip.
                            long diffTime = System.currentTimeMillis() - start;
                            monitor.setMillisecondsConsume(diffTime);
                            // Success always reports the fixed code 1001 with result type 0. The
                            // failure paths report the server status code with result type 2
                            // instead.
                            monitor.setReturnCode(1001);
                            monitor.setSampling(4);
                            monitor.setResultType(0);
                            StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                            // On a live success, the label callbacks run before the request's own
                            // callback.
                            if (uniRequest.isShouldTriggerCallback()) {
                                onLabelCallbackFinishedSuccess(uniRequest.getLabel(), response);
                            }
                            uniRequest.getCallback().onSuccess(response);
                            // 处理缓存
                            if(uniRequest.isHasCache()) {
                                // The cache is written only after both callbacks return. If a
                                // callback throws, the exception propagates and nothing is saved.
                                saveCache(response, uniRequest);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            long diffTime = System.currentTimeMillis() - start;
                            monitor.setMillisecondsConsume(diffTime);
                            monitor.setReturnCode(statusCode);
                            monitor.setSampling(4);
                            monitor.setResultType(2);
                            StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                            // The error handler runs first, before any cache fallback and before
                            // either failure callback.
                            UniResultProcessor.getInstance().handleError(
                                    statusCode, msg, uniRequest);
                            // 检测是否需要缓存
                            if (uniRequest.isHasCache()) {
                                // 先使用缓存的数据
                                Object o = EasyCache.getDefaultCache().get(
                                        CACHEKEY_SALT + uniRequest.getLabel());
                                // A missing entry skips the fallback and reports a plain failure.
                                // A found entry is delivered as a success. Here the request
                                // callback runs before the label callbacks, which is the reverse
                                // of the live success order.
                                if (o != null) {
                                    try {
                                        // The stored object is cast to MGBaseData. If the entry
                                        // holds another type, the ClassCastException is caught
                                        // below and turned into a failure.
                                        uniRequest.getCallback().onSuccess((MGBaseData)o);
                                        if (uniRequest.isShouldTriggerCallback()) {
                                            onLabelCallbackFinishedSuccess(
                                                    uniRequest.getLabel(), (MGBaseData)o);
                                        }
                                    } catch (NullPointerException e) {
                                        // All four catch blocks do the same thing: print the
                                        // trace, then report the original statusCode and msg as a
                                        // failure to the request callback and, if enabled, to the
                                        // label callbacks. Exceptions of any other type propagate
                                        // out of onFailure.
                                        e.printStackTrace();
                                        // 如果在Failure时候缓存出错 还是要回调Failure
                                        uniRequest.getCallback()
                                                .onFailure(statusCode, msg);

                                        if (uniRequest
                                                .isShouldTriggerCallback()) {
                                            onLabelCallbackFinishedFailed(
                                                    uniRequest.getLabel(),
                                                    statusCode, msg);
                                        }
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        // 如果在Failure时候缓存出错 还是要回调Failure
                                        uniRequest.getCallback()
                                                .onFailure(statusCode, msg);
                                        if (uniRequest
                                                .isShouldTriggerCallback()) {
                                            onLabelCallbackFinishedFailed(
                                                    uniRequest.getLabel(),
                                                    statusCode, msg);
                                        }
                                    } catch (WindowManager.BadTokenException e) {
                                        e.printStackTrace();
                                        // 如果在Failure时候缓存出错 还是要回调Failure
                                        uniRequest.getCallback()
                                                .onFailure(statusCode, msg);
                                        if (uniRequest
                                                .isShouldTriggerCallback()) {
                                            onLabelCallbackFinishedFailed(
                                                    uniRequest.getLabel(),
                                                    statusCode, msg);
                                        }
                                    } catch (ClassCastException e){
                                        e.printStackTrace();
                                        // 如果在Failure时候缓存出错 还是要回调Failure
                                        uniRequest.getCallback()
                                                .onFailure(statusCode, msg);
                                        if (uniRequest
                                                .isShouldTriggerCallback()) {
                                            onLabelCallbackFinishedFailed(
                                                    uniRequest.getLabel(),
                                                    statusCode, msg);
                                        }
                                    }
                                } else {
                                    // No cached entry under this label, so the network failure is
                                    // passed on unchanged.
                                    uniRequest.getCallback().onFailure(
                                            statusCode, msg);
                                    if (uniRequest.isShouldTriggerCallback()) {
                                        onLabelCallbackFinishedFailed(
                                                uniRequest.getLabel(), statusCode,
                                                msg);
                                    }
                                }

                            } else {
                                // 不需要缓存　那么回调错误结果
                                uniRequest.getCallback().onFailure(statusCode,
                                        msg);
                                if (uniRequest.isShouldTriggerCallback()) {
                                    onLabelCallbackFinishedFailed(
                                            uniRequest.getLabel(), statusCode,
                                            msg);
                                }
                            }
                        }
                    });
        }else if(uniRequest.getReqType() == 1){
            // The POST branch mirrors GET for timing and reporting, but it never touches the
            // cache.
            BaseApi.getInstance().post(
                    request.getUrl(),
                    uniRequest.getParam(),
                    uniRequest.getResultClass(),
                    false,
                    new UICallback<T>() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> cls = BreakPreverified.class;
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                        @Override
                        public void onSuccess(T response) {
                            long diffTime = System.currentTimeMillis() - start;
                            monitor.setMillisecondsConsume(diffTime);
                            monitor.setReturnCode(1001);
                            monitor.setSampling(4);
                            monitor.setResultType(0);
                            StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                            if (uniRequest.isShouldTriggerCallback()) {
                                // Same order as the GET success path: label callbacks first, then
                                // the request's own callback.
                                onLabelCallbackFinishedSuccess(uniRequest.getLabel(), response);
                            }
                            uniRequest.getCallback().onSuccess(response);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            long diffTime = System.currentTimeMillis() - start;
                            monitor.setMillisecondsConsume(diffTime);
                            monitor.setReturnCode(statusCode);
                            monitor.setSampling(4);
                            monitor.setResultType(2);
                            StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                            // Here the label callbacks fire before handleError and before the
                            // request callback. The GET branch runs handleError first.
                            if (uniRequest.isShouldTriggerCallback()) {
                                onLabelCallbackFinishedFailed(uniRequest.getLabel(), statusCode, msg);
                            }
                            UniResultProcessor.getInstance().handleError(statusCode, msg, uniRequest);
                            uniRequest.getCallback().onFailure(statusCode, msg);
                        }
                    });
        }else {
            // For example, reqType 2 yields onFailure(-1, "unknown request type : code 2"). No
            // monitor is reported and no label callbacks fire.
            uniRequest.getCallback().onFailure(-1, "unknown request type : code " + uniRequest.getReqType());
        }
    }

    /**
     * Each call overwrites the previous entry for the same label, so the last successful GET per
     * label is what a later failure falls back to.
     */
    private <T extends MGBaseData> void saveCache(T result, UniRequest<T> uniRequest) {
        String cacheKey = CACHEKEY_SALT + uniRequest.getLabel();
        EasyCache.getDefaultCache().put(cacheKey, result);
    }
}
