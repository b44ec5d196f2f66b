package com.brivazo.uni.im.Manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bellano.api.ApiRequest;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.IMServerMetaCallback;
import com.brivazo.imbase.conn.entity.IMServerMeta;
import com.brivazo.imsdk.event.UnreadEvent;
import com.brivazo.imutils.NetworkUtil;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.im.IMEntrance;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.data.UniIMTokenMeta;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the IM server address and token to the connection layer, and passes unread-count
 * changes on to the registered listeners.
 */
public class IMUniLoginManager extends IMBaseManager implements IMConnApi.IMRefreshServerListener {
    private static volatile IMUniLoginManager mInstance;
    private List<IIMService.IMNotifyListener> mNotifyListenerList;
    private String appToken;
    private String appUserId;
    /**
     * Starts true. Set false when a sign refresh fails, or through the setter. While it is false,
     * reqIMServer refreshes the sign instead of requesting a token.
     */
    private boolean isTokenAvailable = true;
    private static final String LOG_TAG = IMUniLoginManager.class.getName();
    private IMServerMetaCallback imServerMetaCallback;

    public IMUniLoginManager() {
        this.mNotifyListenerList = new ArrayList<IIMService.IMNotifyListener>();
    }

    public static IMUniLoginManager getInstance() {
        if (mInstance == null) {
            synchronized (IMUniLoginManager.class) {
                if (mInstance == null) {
                    mInstance = new IMUniLoginManager();
                }
            }
        }
        return mInstance;
    }

    public boolean getTokenAvaliable() {
        return isTokenAvailable;
    }

    public void setTokenAvaliable(boolean isTokenAvailable) {
        this.isTokenAvailable = isTokenAvailable;
    }

    @Override
    public void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    @Override
    public void onStart() {
        super.onStart();
        IMMGEvent.getInstance().register(this);
        // The first request is made only when the network is available.
        if (NetworkUtil.isNetWorkAvailable(ctx)) {
            onInitReq();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Cleared here, so reqIMServer fails with code 5 until authLoginApi runs again.
        appUserId = null;
        appToken = null;
        IMMGEvent.getInstance().unregister(this);

    }

    public synchronized void onInitReq() {
    }

    @Subscribe
    public void onEvent(UnreadEvent event) {
        switch (event) {
            case UNREAD_CNT_CHANGE:
                int cnt = DataModel.getInstance().getUnreadMessageCount();
                // Every listener receives the total unread count.
                for (IIMService.IMNotifyListener listener : mNotifyListenerList) {
                    if (listener != null) {
                        listener.onUnreadNotify(cnt);
                    }
                }
                break;
        }
    }

    public void addNotifyListener(IIMService.IMNotifyListener notifyListener) {
        if (notifyListener != null) {
            mNotifyListenerList.add(notifyListener);
        }
    }

    public void removeNotifyListener(IIMService.IMNotifyListener notifyListener) {
        if (notifyListener != null) {
            mNotifyListenerList.remove(notifyListener);
        }
    }

    public void authLoginApi(String userId, String token) {
        // Stored before loginApi so they are in place for any reqIMServer call that follows from
        // it.
        appToken = token;
        appUserId = userId;
        IMConnApi.getInstance().loginApi();
    }

    @Nullable
    public IMServerMetaCallback getImServerMetaCallback() {
        return imServerMetaCallback;
    }

    /**
     * 请求IM服务器地址和token，结果通过imServerMetaCallback返回；token不可用时先刷新签名
     */
    @Override
    public void reqIMServer(final IMServerMetaCallback imServerMetaCallback) {
        // The latest callback is kept for getImServerMetaCallback, and it may be null. Code 5
        // means there is no token; code 6 means a request, a sign refresh or host parsing failed.
        this.imServerMetaCallback = imServerMetaCallback;
        if (!TextUtils.isEmpty(appToken)) {
            if (isTokenAvailable) {
                UICallback<UniIMTokenMeta> uiCallback = new UICallback<UniIMTokenMeta>() {
                    @Override
                    public void onSuccess(UniIMTokenMeta imTokenMeta) {
                        onRefreshIMTokenSuccess(imTokenMeta.getResult(), imServerMetaCallback);
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (imServerMetaCallback != null) {
                            reason = "convertIMMgjToken#onFailure--imToken,code:" + code + ",reason:" + reason;
                            imServerMetaCallback.onFailure(6, reason);
                        }
                    }
                };

                ApiRequest.Builder builder = new ApiRequest.Builder(0);
                builder.method(1)
                        .url("https://www.im-service.example/app/im/v1/im/iauth")
                        .clazz(UniIMTokenMeta.class)
                        .showToast(false)
                        .uiCallback(uiCallback)
                        .useHttpDns(false);
                ApiRequest request = builder.build();

                BaseApi.getInstance().request(request);
            } else {
                // On success only the new sign is pushed out. Neither the callback nor
                // isTokenAvailable is touched here.
                UniUserManager.getInstance().refreshSign(new UICallback<UniLoginData>() {
                    @Override
                    public void onSuccess(UniLoginData uniLoginData) {
                        updateSign();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        isTokenAvailable = false;
                        if (imServerMetaCallback != null) {
                            imServerMetaCallback.onFailure(6, "appToken is null");
                        }
                    }
                });
            }
        } else {
            if (imServerMetaCallback != null) {
                imServerMetaCallback.onFailure(5, "appToken is null");
            }
        }
    }

    private void updateSign() {
        UniUserManager userManager = UniUserManager.getInstance();
        if (userManager != null) {
            boolean isLogin = userManager.isLogin();
            String uid = userManager.getUserId();
            String sign = userManager.getSign();
            String imSign = userManager.getIMSign();

            BaseApi.getInstance().setUserInfo(isLogin, uid, sign);
            IMEntrance.getInstance().onRefreshSign(uid, imSign);
        }
    }

    private void onRefreshIMTokenSuccess(UniIMTokenMeta.Result pIMToken, IMServerMetaCallback imServerMetaCallback) {
        if (pIMToken != null && !TextUtils.isEmpty(pIMToken.token)) {
            // The host string must split into at least three colon-separated parts: prior IP,
            // backup IP and port. For example, "a:b:8000" gives priorIP a, backupIP b and port
            // 8000.
            String[] strInfos = pIMToken.serviceHost.split(":");
            if (strInfos.length < 3) {//无效地址，改用备用地址
                strInfos = pIMToken.serviceHostBackup.split(":");
                if (strInfos.length < 3) {//依旧无效地址，可以进行跟踪
                    if (imServerMetaCallback != null) {
                        imServerMetaCallback.onFailure(6, "triggerEvent##token,解析serviceHostBackup依旧错误");
                    }
                    return;
                }
            }
            IMServerMeta meta = new IMServerMeta();
            meta.priorIP = strInfos[0];
            meta.backupIP = strInfos[1];
            // Integer.valueOf throws NumberFormatException if the port part is not numeric.
            meta.port = Integer.valueOf(strInfos[2]);
            meta.userId = pIMToken.userId;
            // The meta carries appToken. The returned token is only checked to be non-empty.
            meta.token = appToken;
            meta.dao = pIMToken.dao;
            if (imServerMetaCallback != null) {
                imServerMetaCallback.onObtain(meta);
            }
        } else {
            if (imServerMetaCallback != null) {
                imServerMetaCallback.onFailure(5, "onRefreshIMTokenSuccess,but token is null");
            }
        }
    }

    /**
     * Opens the login screen when the token is marked unavailable, and returns the flag.
     */
    public boolean checkAndShowLogin(Activity activity) {
        if (!isTokenAvailable) {
            Uni2Act.toLoginAct(activity);
        }
        return isTokenAvailable;
    }
}
