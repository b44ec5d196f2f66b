/*
 * Collapses overlapping requests for the profile with an empty uid into one network call per kind,
 * hot or merchant. A caller arrives while such a request is in flight and passes no cache
 * callback; its callback is parked in a list and no request is sent. The next reply for any
 * empty-uid request hands its result to every parked callback, clears the list and drops the
 * in-flight flag, then reaches the callback of the call that sent it. A TimeoutRunnable posted on
 * StaticHandler clears a flag that no reply has cleared, and reset() drops all flags and parked
 * callbacks. Calls that pass a cache callback always go to the network.
 */
package com.brivazo.uni.user.manager;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.base.utils.ApplicationUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.socks.library.KLog;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息分发类：将相同消息的回调都合并处理，防止并发
 */

public class MessageDispatchManager {

    /**
     * Delay in milliseconds before a TimeoutRunnable runs. A reply that never arrives therefore
     * blocks new empty-uid requests of that kind for about half a second.
     */
    private final static int TIME_OUT = 500;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile MessageDispatchManager instance;
    /**
     * Each list has its own lock. Adds from the getters and the walk-and-clear in the reply
     * handlers both hold it, so no add lands in the middle of an iteration.
     */
    private final Object HOT_CALL_BACK_MUTEX = new Object();
    private final Object HOT_CACHE_CALL_BACK_MUTEX = new Object();
    private final Object MERCHANT_CALL_BACK_MUTEX = new Object();
    private final Object MERCHANT_CACHE_CALL_BACK_MUTEX = new Object();
    /**
     * Hot callbacks parked while a hot request is in flight. Each is called once with the next
     * empty-uid reply and then removed.
     */
    private List<UICallback> hotCallbacks = Collections.synchronizedList(new ArrayList<UICallback>());
    private List<CacheCallback> hotCacheCallbacks = Collections.synchronizedList(new ArrayList<CacheCallback>());

    /**
     * Merchant counterparts of the hot lists, kept apart so a request of one kind never parks
     * callers of the other.
     */
    private List<UICallback> merchantCallbacks = Collections.synchronizedList(new ArrayList<UICallback>());
    private List<CacheCallback> merchantCacheCallbacks = Collections.synchronizedList(new ArrayList<CacheCallback>());

    /**
     * Set when an empty-uid hot request without a cache callback is sent. It is cleared by a reply
     * to any empty-uid request, by the timeout or by reset(). While it is set, such callers are
     * parked instead of sent.
     */
    private boolean isReqMineHots = false;
    /**
     * Send time of the latest flagged hot request. A TimeoutRunnable clears the flag only if its
     * own stamp still equals this value.
     */
    private long hotReqStamp = 0;
    private long merchantReqStamp = 0;
    private boolean isReqMineMerchant = false;

    private MessageDispatchManager() {

    }

    /**
     * Lazily created singleton. The second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static MessageDispatchManager getInstance() {
        if (instance == null) {
            synchronized (MessageDispatchManager.class) {
                if (instance == null) {
                    instance = new MessageDispatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取个人数据
     *
     * @param uid 用户id
     * @param callback 有网络返回的回调
     * @param cacheCallback 缓存数据回调
     */
    public synchronized int getHotProfile(final String uid, final UICallback<HotMineData> callback,
                                          CacheCallback<HotMineData> cacheCallback) {
        // Stays 1 when the callback is only parked; otherwise it takes whatever BaseApi.get
        // returns.
        int statusCode = 1;
        // The method is synchronized on the manager, so checking the flag here and raising it
        // below happen as one step between concurrent callers.
        if (isReqMineHots && TextUtils.isEmpty(uid) && cacheCallback == null) {
            if (callback != null) {
                synchronized (HOT_CALL_BACK_MUTEX) {
                    hotCallbacks.add(callback);
                }
            }
            if (cacheCallback != null) {
                synchronized (HOT_CACHE_CALL_BACK_MUTEX) {
                    hotCacheCallbacks.add(cacheCallback);
                }
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", uid);

            // Without a cache callback, the flag is raised and the call is timed for stats. With
            // one, the request goes out with no flag, no timeout and no stats.
            if (cacheCallback == null) {
                if (TextUtils.isEmpty(uid)) {
                    // The flag and stamp are set before sending, so a caller that arrives before
                    // the reply is parked. Example: a request at t=1000 posts a runnable that runs
                    // at about t=1500 and clears the flag only if hotReqStamp is still 1000.
                    isReqMineHots = true;
                    hotReqStamp = System.currentTimeMillis();
                    StaticHandler.getInstance().postDelayed(new TimeoutRunnable(hotReqStamp, TimeoutRunnable.TYPE_HOT), TIME_OUT);
                }
                // Measures wall time from just before the call to the reply and reports it to the
                // stats service together with the outcome.
                final StatAppMonitor monitor = new StatAppMonitor(MineApi.API_URL_GET_HOT_PROFILE);
                final long start = System.currentTimeMillis();
                statusCode = BaseApi.getInstance().get(MineApi.API_URL_GET_HOT_PROFILE, params, HotMineData.class, true,
                        new UICallback<HotMineData>() {
                            @Override
                            public void onSuccess(HotMineData response) {
                                KLog.d("zcc", "hotprofile success");
                                long diffTime = System.currentTimeMillis() - start;
                                monitor.setMillisecondsConsume(diffTime);
                                monitor.setReturnCode(1001);
                                monitor.setSampling(4);
                                monitor.setResultType(0);
                                StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                                // Only empty-uid replies release parked callbacks. They get the
                                // result before this call's own callback, and the list is cleared
                                // under its lock so each one is called once.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineHots = false;
                                    synchronized (HOT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : hotCallbacks) {
                                            if (callback != null) {
                                                callback.onSuccess(response);
                                            }
                                        }
                                        hotCallbacks.clear();
                                    }
                                }
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                KLog.d("zcc", "hotprofile fail");
                                long diffTime = System.currentTimeMillis() - start;
                                monitor.setMillisecondsConsume(diffTime);
                                monitor.setReturnCode(code);
                                monitor.setSampling(4);
                                monitor.setResultType(2);
                                StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                                // On failure, parked callbacks get the same code and message
                                // before the caller does, and the flag is dropped so the next
                                // caller sends a fresh request.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineHots = false;
                                    synchronized (HOT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : hotCallbacks) {
                                            if (callback != null) {
                                                callback.onFailure(code, msg);
                                            }
                                        }
                                        hotCallbacks.clear();
                                    }
                                }
                                callback.onFailure(code, msg);
                            }
                        });
            } else {
                // This overload also takes a CacheCallback, which receives data plus a source
                // string through onGetDataDone alongside the network reply.
                statusCode = BaseApi.getInstance().get(MineApi.API_URL_GET_HOT_PROFILE, params, HotMineData.class, true,
                        new UICallback<HotMineData>() {
                            @Override
                            public void onSuccess(HotMineData response) {
                                KLog.d("zcc", "hotprofile success");
                                // A reply to this empty-uid call also flushes callbacks parked
                                // behind a flagged request, even though this call raised no flag
                                // itself.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineHots = false;
                                    synchronized (HOT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : hotCallbacks) {
                                            if (callback != null) {
                                                callback.onSuccess(response);
                                            }
                                        }
                                        hotCallbacks.clear();
                                    }
                                }
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                KLog.d("zcc", "hotprofile fail");
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineHots = false;
                                    synchronized (HOT_CALL_BACK_MUTEX) {
                                        if (hotCallbacks == null) {
                                            return;
                                        }
                                        for (UICallback callback : hotCallbacks) {
                                            if (callback != null) {
                                                callback.onFailure(code, msg);
                                            }
                                        }
                                        hotCallbacks.clear();
                                    }
                                }
                                callback.onFailure(code, msg);
                            }
                        }, new CacheCallback<HotMineData>() {
                            @Override
                            public void onGetDataDone(HotMineData hotMineData, String source) {
                                KLog.d("zcc", "hotprofile cache");

                                // A cache delivery for an empty uid also drops the hot flag and
                                // flushes parked cache callbacks before this call's own cache
                                // callback runs.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineHots = false;
                                    synchronized (HOT_CACHE_CALL_BACK_MUTEX) {
                                        if (hotCacheCallbacks == null) {
                                            return;
                                        }
                                        for (CacheCallback cacheCallback : hotCacheCallbacks) {
                                            if (cacheCallback != null) {
                                                cacheCallback.onGetDataDone(hotMineData, source);
                                            }
                                        }
                                        hotCacheCallbacks.clear();
                                    }
                                }
                                cacheCallback.onGetDataDone(hotMineData, source);
                            }
                        });
            }
        }
        return statusCode;
    }

    /**
     * 取个人数据
     *
     * @param uid 用户id
     * @param callback 有网络返回的回调
     * @param cacheCallback 缓存数据回调
     */
    public synchronized int getMerchantProfile(final String uid, final UICallback<MerchantMineData> callback,
                                               CacheCallback<MerchantMineData> cacheCallback) {
        // Same flow as getHotProfile, but with the merchant flag, stamp, lists and locks, so the
        // two kinds never share state.
        int statusCode = 1;
        // Queue only when a current-user merchant request is in flight and no cache callback is
        // passed. A non-empty uid always sends a request.
        if (isReqMineMerchant && TextUtils.isEmpty(uid) && cacheCallback == null) {
            if (callback != null) {
                synchronized (MERCHANT_CALL_BACK_MUTEX) {
                    merchantCallbacks.add(callback);
                }
            }
            if (cacheCallback != null) {
                synchronized (MERCHANT_CACHE_CALL_BACK_MUTEX) {
                    merchantCacheCallbacks.add(cacheCallback);
                }
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", uid);
            if (cacheCallback == null) {
                if (TextUtils.isEmpty(uid)) {
                    // Stamped with merchantReqStamp, which is what a TYPE_MERCHANT runnable
                    // compares against when it fires.
                    isReqMineMerchant = true;
                    merchantReqStamp = System.currentTimeMillis();
                    StaticHandler.getInstance().postDelayed(new TimeoutRunnable(merchantReqStamp, TimeoutRunnable.TYPE_MERCHANT), TIME_OUT);
                }
                // Merchant timing is reported under the merchant URL, separately from hot
                // requests.
                final StatAppMonitor monitor = new StatAppMonitor(MineApi.API_URL_GET_MERCHANT_PROFILE);
                final long start = System.currentTimeMillis();
                statusCode = BaseApi.getInstance().get(MineApi.API_URL_GET_MERCHANT_PROFILE, params, MerchantMineData.class, true,
                        new UICallback<MerchantMineData>() {
                            @Override
                            public void onSuccess(MerchantMineData response) {
                                KLog.d("zcc", "hotprofile success");
                                long diffTime = System.currentTimeMillis() - start;
                                monitor.setMillisecondsConsume(diffTime);
                                monitor.setReturnCode(1001);
                                monitor.setSampling(4);
                                monitor.setResultType(0);
                                StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);
                                // As with hot replies, parked merchant callbacks receive the
                                // result first, then the list is cleared under its lock.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineMerchant = false;
                                    synchronized (MERCHANT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : merchantCallbacks) {
                                            if (callback != null) {
                                                callback.onSuccess(response);
                                            }
                                        }
                                        merchantCallbacks.clear();
                                    }
                                }
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                long diffTime = System.currentTimeMillis() - start;
                                monitor.setMillisecondsConsume(diffTime);
                                monitor.setReturnCode(code);
                                monitor.setSampling(4);
                                monitor.setResultType(2);
                                StatService.reportAppMonitorStat(ApplicationUtil.getInstance().getApplicationContext(), monitor);

                                // The failure path releases parked merchant callbacks with the
                                // same code and message and drops the flag.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineMerchant = false;
                                    synchronized (MERCHANT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : merchantCallbacks) {
                                            if (callback != null) {
                                                callback.onFailure(code, msg);
                                            }
                                        }
                                        merchantCallbacks.clear();
                                    }
                                }
                                callback.onFailure(code, msg);
                            }
                        });
            } else {
                statusCode = BaseApi.getInstance().get(MineApi.API_URL_GET_MERCHANT_PROFILE, params, MerchantMineData.class, true,
                        new UICallback<MerchantMineData>() {
                            @Override
                            public void onSuccess(MerchantMineData response) {
                                // A reply to an empty-uid call with a cache callback also flushes
                                // parked merchant callbacks.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineMerchant = false;
                                    synchronized (MERCHANT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : merchantCallbacks) {
                                            if (callback != null) {
                                                callback.onSuccess(response);
                                            }
                                        }
                                        merchantCallbacks.clear();
                                    }
                                }
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineMerchant = false;
                                    synchronized (MERCHANT_CALL_BACK_MUTEX) {
                                        for (UICallback callback : merchantCallbacks) {
                                            if (callback != null) {
                                                callback.onFailure(code, msg);
                                            }
                                        }
                                        merchantCallbacks.clear();
                                    }
                                }
                                callback.onFailure(code, msg);
                            }
                        }, new CacheCallback<MerchantMineData>() {
                            @Override
                            public void onGetDataDone(MerchantMineData hotMineData, String source) {
                                // A cache delivery drops the merchant flag and flushes parked
                                // merchant cache callbacks before the caller's own cache callback.
                                if (TextUtils.isEmpty(uid)) {
                                    isReqMineMerchant = false;
                                    synchronized (MERCHANT_CACHE_CALL_BACK_MUTEX) {
                                        for (CacheCallback cacheCallback : merchantCacheCallbacks) {
                                            if (cacheCallback != null) {
                                                cacheCallback.onGetDataDone(hotMineData, source);
                                            }
                                        }
                                        merchantCacheCallbacks.clear();
                                    }
                                }
                                cacheCallback.onGetDataDone(hotMineData, source);
                            }
                        });
            }
        }
        return statusCode;
    }

    /**
     * Drops both flags and every parked callback without calling them, so replies still in flight
     * reach only their own caller. Each clear is atomic through the synchronized lists but does
     * not take the mutexes.
     */
    public void reset() {
        isReqMineHots = false;
        isReqMineMerchant = false;
        hotCallbacks.clear();
        hotCacheCallbacks.clear();

        merchantCallbacks.clear();
        merchantCacheCallbacks.clear();
    }

    /**
     * An inner class, so it reads and writes the manager's flags and stamps directly; type selects
     * which flag and stamp pair it checks.
     */
    public class TimeoutRunnable implements Runnable {

        public static final int TYPE_HOT = 1;
        public static final int TYPE_MERCHANT = 2;

        private long lastStamp = 0;
        private int type = 0;

        public TimeoutRunnable(long lastStamp, int type) {
            this.lastStamp = lastStamp;
            this.type = type;
        }

        @Override
        public void run() {
            KLog.d("zcc", "timeout running" + "type" + type + "isReqHot" + isReqMineHots +
                    " isReqMerchant" + isReqMineMerchant);
            // only clear the flag if no newer request of the same type was started
            if (lastStamp == (type == TYPE_HOT ? hotReqStamp : merchantReqStamp)) {
                // A type other than TYPE_HOT is compared against merchantReqStamp, but only
                // TYPE_MERCHANT then changes a flag.
                if (type == TYPE_HOT) {
                    isReqMineHots = false;
                } else if (type == TYPE_MERCHANT) {
                    isReqMineMerchant = false;
                }
            }
        }
    }
}
