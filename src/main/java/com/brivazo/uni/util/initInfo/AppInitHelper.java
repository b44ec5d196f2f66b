/*
 * Loads an Android app's startup settings into shared libraries. Builder collects AppInfo,
 * NetworkInfo, PushInfo, login data, a refresh-sign listener and a toast background, then
 * builder() gets the single AppInitHelper and applies each piece that was supplied. Network
 * settings go to BaseApi and UniApi. Push settings start registration on a new thread and send
 * reported client ids to the server through NotifyApi. The helper keeps the last AppInfo,
 * NetworkInfo, PushInfo, uid and sign it was given, because initVegetaGlass and saveCid read them
 * later, so those inputs must be set before those calls.
 */
package com.brivazo.uni.util.initInfo;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.BaseApi;
import com.bellano.api.RefreshSignListener;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.notification.MGPushManager;
import com.bellano.notification.SaveClientIdListener;
import com.bellano.notification.access.PushConfigSwitch;
import com.bellano.util.MG2Uri;
import com.bellano.view.PinkToast;
import com.brivazo.collectionpipe.proxy.MGCollectionConfig;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.common.utils.NetworkInfo;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.utils.MGVegetaGlass;

/**
 * App初始化辅助类
 */
public class AppInitHelper {
    /**
     * Created lazily by instance(). Later calls ignore their Context argument and return the first
     * helper.
     */
    private static AppInitHelper appInitHelper;

    private AppInfo mAppInfo;
    private NetworkInfo mNetworkInfo;
    private PushInfo mPushInfo;
    /**
     * Always the application context, taken from whatever Context first created the helper.
     */
    Context mCtx;
    /**
     * Recomputed on each login update: true only when the uid given is neither null nor empty.
     */
    private boolean mIsLogin = false;
    private String mUid = "", mSign = "";

    private AppInitHelper(Context context) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // The field keeps the application context, but init below still receives the caller's
        // context unchanged.
        mCtx = context.getApplicationContext();
        init(context);
    }

    /**
     * Returns the single helper and creates it on the first call, so the context argument only
     * matters on that first call.
     */
    public static AppInitHelper instance(Context context) {
        if (appInitHelper == null) {
            appInitHelper = new AppInitHelper(context);
        }
        return appInitHelper;
    }

    /**
     * Gives BaseApi the context and sets up the preference manager. The Builder constructor makes
     * the same two calls before any helper exists.
     */
    void init(Context context) {
        BaseApi.setAppContext(context);
        MGPreferenceManager.instance().init(context);
    }

    /**
     * Full login change: stores uid and sign, derives the login flag and updates BaseApi. It then
     * calls the push manager, VegetaGlass and EasyRemote. For example, a null uid gives mIsLogin
     * false, yet null is still passed to every client.
     */
    public void updateLoginStatus(String uid, String sign) {
        mUid = uid;
        mSign = sign;
        mIsLogin = !TextUtils.isEmpty(uid);
        BaseApi.getInstance().setUserInfo(mIsLogin, mUid, mSign);
        // Runs on every login change. initUpdateStatus skips this call and the VegetaGlass uid
        // update.
        MGPushManager.getInstance(mCtx).saveClientId();
        MGVegetaGlass.instance().updateUid(uid);
        EasyRemote.registerLoginInfo(uid, sign);
    }

    /**
     * Lighter variant that builder() uses at startup. It sets the same fields, BaseApi and
     * EasyRemote, and it runs before initVegetaGlass, so the mUid that VegetaGlass reads is
     * already set.
     */
    public void initUpdateStatus(String uid, String sign) {
        mUid = uid;
        mSign = sign;
        mIsLogin = !TextUtils.isEmpty(uid);
        BaseApi.getInstance().setUserInfo(mIsLogin, mUid, mSign);
        EasyRemote.registerLoginInfo(uid, sign);
    }

    /**
     * appInfo must not be null. The scheme reaches MG2Uri only when it is non-empty; otherwise
     * MG2Uri keeps whatever it had before.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.mAppInfo = appInfo;
        if (!TextUtils.isEmpty(mAppInfo.mAppScheme)) {
            MG2Uri.setAppScheme(mAppInfo.mAppScheme);
        }
    }

    public void setNetInfo(NetworkInfo networkInfo) {
        this.mNetworkInfo = networkInfo;
        BaseApi.setUserAgent(mCtx, networkInfo.mUserAgent);
        // A fixed timeout of 7 * 1000 = 7000, set regardless of what NetworkInfo holds.
        BaseApi.setTimeout(7 * 1000);
        // Registers the app name, secret, both error messages and the useNew flag. UniApi below
        // gets the same two messages through the getters.
        BaseApi.getInstance().setApp(networkInfo.mAppName, networkInfo.mSecret, networkInfo.mNetErrMsg, networkInfo.mServerErrorMsg, networkInfo.useNew);
        BaseApi.getInstance().setExtraSystemParams(networkInfo.mExtraSystemParams);
        UniApi.getInstance().setNetErrorMessage(networkInfo.getmNetErrMsg());
        UniApi.getInstance().setServerErrorMessage(networkInfo.getmServerErrorMsg());
    }

    /**
     * pushInfo must not be null. It is kept because saveCid and saveRid later read their URLs from
     * mPushInfo.
     */
    public void setPushInfo(PushInfo pushInfo) {
        this.mPushInfo = pushInfo;
        //mogu push
        // Push registration runs off the calling thread; the listener and icons below are set
        // without waiting for it.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                // Reads the captured pushInfo parameter directly, not mPushInfo.
                MGPushManager.getInstance(mCtx).registerPushService(pushInfo.mPushRecAction, pushInfo.mXiaomiAppId, pushInfo.mXiaomiAppKey);
            }
        }).start();
        // Each client id the push manager reports goes to saveCid, which sends it to mSaveCidUrl.
        MGPushManager.getInstance(mCtx).setOnSaveClientIdListener(new SaveClientIdListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSaveClientId(String cid) {
                saveCid(cid);
            }

            @Override
            public void onSaveXiaoMiRegId(String rid) {
            }
        });
        // Fixed push display settings: do-not-disturb off, the uni scheme with its home path as
        // the default jump target, one icon for the normal title and the status bar, and a
        // separate white icon for the Lollipop-up title.
        PushConfigSwitch.getInstance().setPushScreenUnDisturb(false);
        PushConfigSwitch.getInstance().setNotifyTitleNormalIcon(R.drawable.u_biz_notification_icon_9);
        PushConfigSwitch.getInstance().setPushUriScheme("uni");
        PushConfigSwitch.getInstance().setPushDefaultJumpUri("uni://home");
        PushConfigSwitch.getInstance().setNotifyTitleLollipopUpIcon(R.drawable.u_biz_notificat_whit_icon);
        PushConfigSwitch.getInstance().setNotifyBarIcon(R.drawable.u_biz_notification_icon_9);
    }

    /**
     * Sends cid to mPushInfo.mSaveCidUrl. The cid is stored in shared preferences only after the
     * request succeeds; a failure is dropped with no retry.
     */
    void saveCid(final String cid) {
        NotifyApi.getInstance().saveClient(cid, mPushInfo.mSaveCidUrl, new UICallback<MGBaseData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                MGPushManager.getInstance(mCtx).saveGetuiClientIdToSharedPreferences(cid);
            }

            @Override
            public void onFailure(int httpCode, String e) {

            }
        });
    }

    /**
     * Same pattern as saveCid for a Xiaomi registration id: it is sent to mSaveRidUrl and stored
     * locally only on success.
     */
    void saveRid(final String rid) {
        NotifyApi.getInstance().saveXiaoMiRegId(rid, mPushInfo.mSaveRidUrl, new UICallback<MGBaseData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                MGPushManager.getInstance(mCtx).saveXiaomiRegIdToSharedPreferences(rid);
            }

            @Override
            public void onFailure(int httpCode, String e) {

            }
        });
    }

    /**
     * On a new thread, sets the collection app id and starts VegetaGlass with the app id, the
     * current uid and the network app name. mAppInfo and mNetworkInfo must already be set, or that
     * thread throws NullPointerException.
     */
    void initVegetaGlass() {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                MGCollectionConfig.getInstance().setAppID(mAppInfo.mAppId);
                MGVegetaGlass.instance().init(mCtx, mUid, mAppInfo.mAppId, mNetworkInfo.mAppName);
            }
        }).start();
    }

    /**
     * 构建自己的参数
     */
    public static class Builder {

        private Context mContext;
        /**
         * The -1 default means no background; builder() applies the value only when it is above
         * zero.
         */
        private int mToastBg = -1;
        private AppInfo mAppInfo;
        private NetworkInfo mNetworkInfo;
        private PushInfo mPushInfo;
        private OnRefreshSignListener mRefreshSignListener;
        private String mUid;
        private String mSign;
        private String mImSign;

        /**
         * Rejects a null context. Like init, it sets BaseApi's context and the preference manager
         * immediately.
         */
        public Builder(Context context) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            mContext = context.getApplicationContext();
            BaseApi.setAppContext(mContext);
            MGPreferenceManager.instance().init(mContext);
        }

        public Builder initAppInfo(AppInfo appInfo) {
            mAppInfo = appInfo;
            return this;
        }

        public Builder initNetworkInfo(NetworkInfo networkInfo) {
            mNetworkInfo = networkInfo;
            return this;
        }

        public Builder initPushInfo(PushInfo pushInfo) {
            mPushInfo = pushInfo;
            return this;
        }

        public Builder setOnRefreshSignListener(OnRefreshSignListener refreshSignListener) {
            mRefreshSignListener = refreshSignListener;
            return this;
        }

        public Builder initUid(String uid) {
            mUid = uid;
            return this;
        }

        public Builder initSign(String sign) {
            mSign = sign;
            return this;
        }

        public Builder initIMSign(String imSign) {
            mImSign = imSign;
            return this;
        }

        public Builder setToastBg(int toastBg) {
            mToastBg = toastBg;
            return this;
        }

        /**
         * Applies the supplied pieces in a fixed order: app info, network, push, sign listener,
         * login, toast, then VegetaGlass last, because it reads the app id, app name and uid set
         * before it. Login is applied only when both uid and sign are non-empty. Every call
         * returns the same singleton, so a second Builder reconfigures it.
         */
        public AppInitHelper builder() {
            AppInitHelper appInitHelper = AppInitHelper.instance(mContext);
            if (mAppInfo != null) {
                appInitHelper.setAppInfo(mAppInfo);
            }
            if (mNetworkInfo != null) {
                appInitHelper.setNetInfo(mNetworkInfo);
            }
            if (mPushInfo != null) {
                appInitHelper.setPushInfo(mPushInfo);
            }
            if (mRefreshSignListener != null) {
                appInitHelper.setOnRefreshSignListener(mRefreshSignListener);
            }
            if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mSign)) {
                appInitHelper.initUpdateStatus(mUid, mSign);
            }
            if (mToastBg > 0) {
                appInitHelper.setToastBg(mToastBg);
            }
            appInitHelper.initVegetaGlass();
            if (TextUtils.isEmpty(mImSign)) {
                String imSign = mSign;
            } else {
                String imSign = mImSign;
            }
            return appInitHelper;
        }
    }

    /**
     * Called when BaseApi asks for the sign to be refreshed.
     */
    public interface OnRefreshSignListener {
        void toRefreshSign();
    }

    /**
     * Wraps the listener in BaseApi's RefreshSignListener. A null listener is accepted and turns
     * each refresh request into a no-op.
     */
    public void setOnRefreshSignListener(final OnRefreshSignListener listener) {
        BaseApi.getInstance().setOnRefreshSignListener(new RefreshSignListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onRefreshSign() {
                if (listener != null) {
                    listener.toRefreshSign();
                }
            }
        });
    }

    /**
     * Values of zero or below are ignored, which matches the Builder's -1 default.
     */
    public void setToastBg(int toastBg) {
        if (toastBg > 0) {
            PinkToast.setToastBg(toastBg);
        }
    }
}
