/*
 * Drives the IM client's lifecycle from app, activity and fragment callbacks and from login state.
 * The IM uid and sign come from UniUserManager. When no IM uid is stored, onUserLogin or
 * refreshIMUid fetches one from the server; on success it is saved and passed to initIM and then
 * startMgjIM. Both of those rebuild the IMChat session when it has no user or a different user,
 * and doDestroyMgjChat tears the chat down together with its cached data. The isRequestIMUid flag
 * stops a second uid request from starting while one is pending.
 */
package com.brivazo.uni.im;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGInfo;
import com.bellano.api.ApiRequest;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.imsdk.manager.IMChat;
import com.brivazo.uni.basebiz.lifecircle.OnActLifecircleListener;
import com.brivazo.uni.basebiz.lifecircle.OnFragmentLifcircleListener;
import com.brivazo.uni.basebiz.lifecircle.OnLifecircleListener;
import com.brivazo.uni.im.Manager.IMUniLoginManager;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.data.UniIMTokenMeta;
import com.brivazo.uni.im.util.BitmapCache;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * IM入口管理类，负责对IM模块初始化逻辑的管理工作。
 */
public class IMEntrance implements OnLifecircleListener, OnActLifecircleListener,
        OnFragmentLifcircleListener {

    private static final String TAG = IMEntrance.class.getName();

    private static volatile IMEntrance instance = null;

    /**
     * appKey and appId are passed unchanged to IMChat.initEnv, along with the IM uid and the
     * device id.
     */
    private String appKey = "uni";
    private int appId = 101;

    private String uid;
    private String token;

    private Context context;

    private String imUid;

    /**
     * Set just before a uid request is sent and cleared in both of its callbacks. While it is
     * true, onUserLogin and refreshIMUid return at once.
     */
    private boolean isRequestIMUid = false;

    public IMEntrance() {
    }

    public static IMEntrance getInstance() {
        if (instance == null) {
            synchronized (IMEntrance.class) {
                if (instance == null) {
                    instance = new IMEntrance();
                }
            }
        }
        return instance;
    }

    /**
     * An empty id does nothing. An already initialised IMChat is destroyed and initialised again
     * only if it has no user id or another user's id; the same user leaves it untouched.
     * Synchronized on this instance, like startMgjIM.
     */
    private synchronized void initIM(String pUserId) {
        if (!TextUtils.isEmpty(pUserId)) {
            if (IMChat.getInstance().isInit()) {
                String chatUserId = IMChat.getInstance().getUserId();
                if (TextUtils.isEmpty(chatUserId)) {
                    doDestroyMgjChat();
                    doChatInit(pUserId);
                } else if (!pUserId.equals(chatUserId)) {
                    doDestroyMgjChat();
                    doChatInit(pUserId);
                }
            } else {
                doChatInit(pUserId);
            }
        }
    }

    /**
     * Uses the context from onAppInit or setContext. Failures are printed and swallowed, so
     * callers cannot tell whether init happened.
     */
    private void doChatInit(String pUserId) {
        try {
            IMChat.getInstance()
                    .initEnv(context, appKey, appId, pUserId, MGInfo.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both uid and sign. initIM runs first so the environment matches the user. A running
     * session for the same user is left alone; one with no user or another user is destroyed,
     * initialised and started again.
     */
    public synchronized void startMgjIM(String pUserId, String pSign) {
        if (!TextUtils.isEmpty(pUserId) && !TextUtils.isEmpty(pSign)) {
            initIM(pUserId);
            if (IMChat.getInstance().isStart()) {
                String chatUserId = IMChat.getInstance().getUserId();
                if (TextUtils.isEmpty(chatUserId)) {
                    doDestroyMgjChat();
                    doChatInit(pUserId);
                    doMgjChatStart(pUserId, pSign);
                } else if (!pUserId.equals(chatUserId)) {
                    doDestroyMgjChat();
                    doChatInit(pUserId);
                    doMgjChatStart(pUserId, pSign);
                }
            } else {
                doMgjChatStart(pUserId, pSign);
            }
        }
    }

    /**
     * The order matters: IMChat is started with the login manager as its callback, then the
     * manager is started, and only then is the login authenticated with the uid and sign.
     */
    private void doMgjChatStart(String pUserId, String pSign) {
        try {
            IMChat.getInstance()
                    .onStart(IMUniLoginManager.getInstance());
            IMUniLoginManager.getInstance().onStart();
            IMUniLoginManager.getInstance().authLoginApi(pUserId, pSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the message data, bitmap cache and login manager state along with the chat. Called on
     * logout, on app finish, when switching users, and at login when a session exists.
     */
    public void doDestroyMgjChat() {
        try {
            IMChat.getInstance().destory();
            DataModel.getInstance().clear();
            BitmapCache.getInstance().clear();
            IMUniLoginManager.getInstance().onDestory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onAppInit(Context ctx) {
        this.context = ctx;
        UniUserManager userManager = UniUserManager.getInstance();
        if (userManager.isLogin()) {
            if (userManager.isImAbleToInit()) {
                uid = userManager.getImUid();
                token = userManager.getIMSign();
                initIM(uid);
            } else {
                refreshIMUid();
            }
        }
    }

    /**
     * Re-authenticates with the stored IM uid and the new token. Until a uid is known, only the
     * token is kept.
     */
    public void onRefreshSign(String uid, String token) {
        this.token = token;
        if (!TextUtils.isEmpty(this.uid)) {
            IMUniLoginManager.getInstance().authLoginApi(this.uid, token);
        }
    }

    @Override
    public void onAppIndexActCreate(Context context) {
        UniUserManager userManager = UniUserManager.getInstance();
        if (userManager.isLogin() && userManager.isImAbleToInit()) {
            uid = userManager.getImUid();
            token = userManager.getIMSign();
            startMgjIM(uid, token);
        }
    }

    @Override
    public void onAppBackResume(Context context) {
        UniUserManager userManager = UniUserManager.getInstance();
        if (userManager.isLogin() && userManager.isImAbleToInit()) {
            uid = userManager.getImUid();
            token = userManager.getIMSign();
            startMgjIM(uid, token);
        }
    }

    @Override
    public void onUserLogin(final String userId, final String appSign) {
        if (!isRequestIMUid) {
            if (IMChat.getInstance().isInit() || IMChat.getInstance().isStart()) {
                doDestroyMgjChat();
            }
            this.token = appSign;
            UICallback<UniIMTokenMeta> uiCallback = new UICallback<UniIMTokenMeta>() {
                @Override
                public void onSuccess(UniIMTokenMeta imTokenMeta) {
                    uid = imTokenMeta.getResult().userId;
                    UniUserManager.getInstance().setImUid(uid);
                    isRequestIMUid = false;
                    initIM(uid);
                    startMgjIM(uid, appSign);
                }

                @Override
                public void onFailure(int code, String reason) {
                    String message = "convertIMMgjToken#onFailure--imToken,code:" + code + ",reason:" + reason;
                    UniUserManager.getInstance().clearImUid();
                    isRequestIMUid = false;
                    refreshIMUid();
                }
            };

            ApiRequest.Builder builder = new ApiRequest.Builder(0);
            builder.method(1).url("https://www.shop.example/app/im/v1/im/iauth")
                    .clazz(UniIMTokenMeta.class).showToast(false).uiCallback(uiCallback)
                    .useHttpDns(false);

            ApiRequest request = builder.build();
            // Raised before sending, so a login or refresh that comes in during the request
            // returns at once.
            isRequestIMUid = true;
            BaseApi.getInstance().request(request);
        }
    }

    /**
     * Requests an IM uid only for a logged-in user for whom UniUserManager says IM cannot init
     * yet, and only if no request is pending. A failure here is not retried; onActResume and
     * onFragmentResume call this again later.
     */
    public void refreshIMUid() {
        if (!isRequestIMUid && UniUserManager.getInstance().isLogin()
                && !UniUserManager.getInstance().isImAbleToInit()) {
            UICallback<UniIMTokenMeta> uiCallback = new UICallback<UniIMTokenMeta>() {
                @Override
                public void onSuccess(UniIMTokenMeta imTokenMeta) {
                    uid = imTokenMeta.getResult().userId;
                    UniUserManager.getInstance().setImUid(uid);
                    isRequestIMUid = false;
                    initIM(uid);
                    // No sign is passed in here, so it is read from UniUserManager.
                    startMgjIM(uid, UniUserManager.getInstance().getIMSign());
                }
                @Override
                public void onFailure(int code, String reason) {
                    String message = "convertIMMgjToken#onFailure--imToken,code:" + code + ",reason:" + reason;
                    UniUserManager.getInstance().clearImUid();
                    isRequestIMUid = false;
                }
            };
            ApiRequest.Builder builder = new ApiRequest.Builder(0);
            builder.method(1).url("https://www.shop.example/app/im/v1/im/iauth")
                    .clazz(UniIMTokenMeta.class).showToast(false).uiCallback(uiCallback)
                    .useHttpDns(false);
            ApiRequest request = builder.build();
            isRequestIMUid = true;
            BaseApi.getInstance().request(request);
        }
    }

    @Override
    public void onUserLogout() {
        // Clears uid, token and the stored IM uid before destroying the session, whether or not
        // one was running.
        uid = "";
        token = "";
        UniUserManager.getInstance().clearImUid();
        doDestroyMgjChat();
    }

    @Override
    public void onAppFinish() {
        UniUserManager userManager = UniUserManager.getInstance();
        // Tears down only when a user is logged in; otherwise nothing is released here.
        if (userManager.isLogin()) {
            doDestroyMgjChat();
            token = "";
            uid = "";
        }
    }

    @Override
    public void onActResume() {
        // Each resume is another chance to fetch a missing IM uid. refreshIMUid checks this
        // condition again and also skips while a request is pending.
        if (UniUserManager.getInstance().isLogin() && !UniUserManager.getInstance().isImAbleToInit()) {
            refreshIMUid();
        }
    }

    @Override
    public void onFragmentResume() {
        if (UniUserManager.getInstance().isLogin() && !UniUserManager.getInstance().isImAbleToInit()) {
            refreshIMUid();
        }
    }
}
