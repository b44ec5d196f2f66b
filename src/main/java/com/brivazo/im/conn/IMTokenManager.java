/*
 * Keeps a user id, an app token and the IM login server address fetched with them, and reports
 * each step as a status string posted as a TokenEvent. authIMToken is the entry point: a cached
 * address with a host and a token gives immediate success, a uid and token without an address are
 * sent to the auth endpoint by convertIMToken, and with neither it asks the app's refresh callback
 * on the main thread and expects onRefreshSign or initAppToken within five seconds. Every outcome
 * passes through triggerEvent, which records the status, clears cached state on failure and posts
 * the event. onDestory resets the cached state.
 */
package com.brivazo.im.conn;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixronex.mgevent.MGEvent;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.im.app.APPEntrance;
import com.brivazo.im.conn.entity.IMServerAddrMeta;
import com.brivazo.im.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class IMTokenManager extends IMBaseManager {
    private final String LOG_TAG = "IMTokenManager";

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed instance.
     */
    private static volatile IMTokenManager mInstance = null;

    private volatile long lastGetTokenTime = 0;

    /**
     * Last action string passed to triggerEvent; isRefreshToken and getCurrentStatus read it.
     */
    private String mCurrentStatus;

    /**
     * Time the app token was last supplied; the five-second check in authIMToken compares against
     * it to tell whether a refresh arrived in time.
     */
    private volatile long lastRefreshAppTokenTime = 0;

    private String appToken;

    private String uid;

    /**
     * Cached login server address; null means the next authIMToken must fetch it again.
     */
    private IMServerAddrMeta.Result serverAddrResult;

    public IMTokenManager() {
    }

    public static IMTokenManager getInstance() {
        if (mInstance == null) {
            synchronized (IMTokenManager.class) {
                if (mInstance == null) {
                    mInstance = new IMTokenManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestory() {
        lastGetTokenTime = 0;
        this.mCurrentStatus = null;
        lastRefreshAppTokenTime = 0;
        this.appToken = null;
        this.uid = null;
        this.serverAddrResult = null;
    }

    /**
     * True only while the latest event is REFRESHING_APP_TOKEN, that is after authIMToken asked
     * for a refresh and before any later event replaced the status.
     */
    public boolean isRefreshToken() {
        if (!TextUtils.isEmpty(this.mCurrentStatus) && mCurrentStatus.equals("REFRESHING_APP_TOKEN")) {
            return true;
        }
        return false;
    }

    /**
     * Stamps the refresh time so a pending five-second check sees the token as fresh; unlike
     * onRefreshSign it does not fetch the server address.
     */
    public void initAppToken(String uid, String appToken) {
        this.lastRefreshAppTokenTime = System.currentTimeMillis();
        this.uid = uid;
        this.appToken = appToken;
    }

    /**
     * Failures clear cached state so the next authIMToken starts over: a server failure drops only
     * the address, while an app token failure also drops the token and so forces a new refresh.
     */
    private void triggerEvent(String action) {
        Logger.d(LOG_TAG, "triggerEven:%s", action);
        this.mCurrentStatus = action;
        switch (action) {
            case "ACQUIRE_IM_LOGIN_SERVER_FAILED":
                this.serverAddrResult = null;
                break;
            case "ACQUIRE_APP_TOKEN_FAILED":
                this.appToken = null;
                this.serverAddrResult = null;
                break;
        }
        MGEvent.postEvent(ctx,
                "com.brivazo.im.conn.event.TokenEvent",
                "TokenEvent", action);
    }

    public void authIMToken(boolean isMaster) {
        Logger.d(LOG_TAG, "authIMToken.....start");
        // Any missing piece discards the cached address, so only a complete set of address, host
        // and token reports success directly.
        if (this.serverAddrResult == null || TextUtils.isEmpty(appToken) || TextUtils.isEmpty(this.serverAddrResult.serviceHost)) {
            this.serverAddrResult = null;
            // The auth endpoint needs both uid and token; without either the token is dropped and
            // a refresh is requested.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(this.appToken)) {
                Logger.i(LOG_TAG, "#authIMToken# need reqAppAuthToken");
                this.appToken = null;
                if (isMaster) {
                    // 如果主客的token过期,这需要重新获取
                    Logger.e(LOG_TAG, "authIMToken#本地Token失效,开始刷新主客的token");
                    triggerEvent("REFRESHING_APP_TOKEN");
                    // The refresh callback is posted to the main looper, so it runs on the main
                    // thread whatever thread called authIMToken.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            APPEntrance.getInstance().getRefreshCallback().onRefresh();
                        }
                    });
                    // Example: a refresh is requested at t=0 and the token was last set at
                    // t=-60000; at t=5000 the difference is 65000 > 5000, so the failure event is
                    // posted. If onRefreshSign ran at t=2000 the difference is 3000 and nothing is
                    // posted.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            long now = System.currentTimeMillis();
                            if (now - lastRefreshAppTokenTime > 5000) {
                                Logger.e(LOG_TAG, "authIMToken#刷新主客Token失败..");
                                triggerEvent("ACQUIRE_APP_TOKEN_FAILED");
                            }
                        }
                    }, 5000);
                } else {
                    throw new RuntimeException("master 分支不可能");
                }
            } else {
                Logger.i(LOG_TAG, "#authIMToken# need convertIMToken for serverAddress");
                convertIMToken();
            }
        } else {
            triggerEvent("ACQUIRE_IM_LOGIN_SERVER_SUCCESS");
        }
    }

    /**
     * Posts uid, app id, a client tag and a remember flag asynchronously; the result arrives later
     * in the UICallback, so the end log prints before any response.
     */
    private void convertIMToken() {
        Logger.d(LOG_TAG, "convertIMToken .... start");
        Map<String, String> parame = new HashMap<String, String>();
        parame.put("_uid", uid);
        parame.put("_appKey", String.valueOf(APPEntrance.getInstance().getAppId()));
        parame.put("imclient", "ANDROID_SDK_0.1");
        parame.put("remember", "1");
        BaseApi apiInstance = BaseApi.getInstance();
        apiInstance.post("https://www.shop.example/mtalk/sdk_v1/iauth", parame, IMServerAddrMeta.class, false, new UICallback<IMServerAddrMeta>() {
            @Override
            public void onSuccess(IMServerAddrMeta imServerAddr) {
                Logger.d(LOG_TAG, "convertIMToken#onSuccess--imServerAddr-->%s", imServerAddr.getResult());
                // Stored before validation; onRefreshIMTokenSuccess decides whether it is usable.
                serverAddrResult = imServerAddr.getResult();
                onRefreshIMTokenSuccess();
            }
            
            @Override
            public void onFailure(int code, String msg) {
                Logger.e(LOG_TAG, "convertIMToken#onFailure--imToken--(%d,%s)", code, msg);
                onRefreshIMTokenFailure(code, msg);
            }
        });
        Logger.d(LOG_TAG, "convertIMToken .... end");
    }

    private void onRefreshIMTokenSuccess() {
        // A response without a service host counts as a failure and clears the stored result.
        if (this.serverAddrResult == null || TextUtils.isEmpty(this.serverAddrResult.serviceHost)) {
            Logger.e(LOG_TAG, "onRefreshIMTokenSuccess,but serverAddrResult is null");
            triggerEvent("ACQUIRE_IM_LOGIN_SERVER_FAILED");
        } else {
            lastGetTokenTime = System.currentTimeMillis();
            triggerEvent("ACQUIRE_IM_LOGIN_SERVER_SUCCESS");
        }
    }

    private void onRefreshIMTokenFailure(int code, String msg) {
        Logger.e(LOG_TAG, "onRefreshIMTokenFailure %d,%s", code, msg);
        // Code 1022 is treated as an app token failure, which also clears the token; any other
        // code clears only the address.
        if (code == 1022) {
            triggerEvent("ACQUIRE_APP_TOKEN_FAILED");
        } else {
            triggerEvent("ACQUIRE_IM_LOGIN_SERVER_FAILED");
        }

    }

    /**
     * Null until a fetch succeeds, and again after a failure event or onDestory.
     */
    public IMServerAddrMeta.Result getLoginServerMetaAddr() {
        return this.serverAddrResult;
    }

    public String getIMDao() {
        return "";
    }

    public String getIMToken() {
        return appToken;
    }

    public String getCurrentStatus() {
        return mCurrentStatus;
    }

    public String getUserId() {
        return uid;
    }

    /**
     * Clearing both makes the next authIMToken request a new app token.
     */
    public void onTokenError() {
        //清理本地数据
        this.appToken = null;
        this.serverAddrResult = null;
    }

    /**
     * The next authIMToken fetches a new address with the existing uid and token.
     */
    public void onObtailAddressError() {
        this.serverAddrResult = null;
    }

    /**
     * Stamps the time so a pending five-second check passes, stores the new credentials and
     * fetches the server address at once.
     */
    public void onRefreshSign(String uid, String token) {
        Logger.d(LOG_TAG, "onRefreshSign userId:%s", uid);
        this.lastRefreshAppTokenTime = System.currentTimeMillis();
        this.uid = uid;
        this.appToken = token;

        convertIMToken();
    }
}
