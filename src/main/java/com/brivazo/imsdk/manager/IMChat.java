/*
 * A single process-wide coordinator that drives the lifecycle of the database layer, the
 * connection layer and the feature managers. initEnv checks the parameters, records the login
 * identity and initializes the database, then the connection, then each manager. onStart hands the
 * listener to the connection and then starts each manager. destory stops them, closes the database
 * last and clears both flags so that initEnv can run again. The expected order is initEnv, then
 * onStart, then destory.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imutils.Logger;

public class IMChat {
    private final String LOG_TAG = "IMChat";
    private static volatile IMChat mInstance;
    private volatile boolean isInit = false;
    private volatile boolean isStart = false;

    private Context mContext;
    private String mDeviceId;
    private String mUserId;
    private String mAppKey;
    private int mAppId;

    /**
     * This is double-checked locking: the lock is taken only while the instance is still null, and
     * the volatile field makes sure other threads see a fully built object.
     */
    public static IMChat getInstance() {
        if (mInstance == null) {
            synchronized (IMChat.class) {
                if (mInstance == null) {
                    mInstance = new IMChat();
                }
            }
        }

        return mInstance;
    }

    public void initEnv(Context context,
                        String appKey,
                        int appId,
                        String loginUserId,
                        String deviceId) {
        Logger.d(LOG_TAG, "IMChat##initEnv");
        // appId is not validated here, so any int, including zero, is accepted.
        if (context == null
            || TextUtils.isEmpty(appKey)
            || TextUtils.isEmpty(deviceId)
            || TextUtils.isEmpty(loginUserId)) {
            throw new RuntimeException("please check your params,cause by Illegal params!"
                                       + " loginUserId:" + loginUserId + ",context:" + context + ",appKey:" + appKey + ",deviceId:" + deviceId);
        }

        // If initEnv is called again with the same appKey, appId, user and device, it only logs
        // and returns. If any of those values differs, it throws, so switching user or app
        // requires calling destory first.
        if (this.isInit) {
            if (!appKey.equals(this.mAppKey) ||
                appId != this.mAppId ||
                !loginUserId.equals(this.mUserId) ||
                !deviceId.equals(this.mDeviceId)) {
                throw new RuntimeException("IMChatSdk already initialize!");
            } else {
                Logger.e(LOG_TAG, "initEnv##上下文环境一致，无重新initEnv");
            }
        } else {
            // The flag is set before the sub-inits run and is cleared again if one of them
            // throws, so a later call can redo setup.
            this.isInit = true;
            this.mContext = context;
            this.mDeviceId = deviceId;
            this.mUserId = loginUserId;
            this.mAppKey = appKey;
            this.mAppId = appId;

            try {
                // The database is initialized first with the user and appKey, and the connection
                // layer then receives the full identity, before any manager is set up.
                IMDBApi.getInstance().init(context, loginUserId, appKey);
                IMConnApi.getInstance().initEnv(context, loginUserId, appKey, appId, deviceId);
                IMSendManager.getInstance().initEnv(context);
                IMSessionManager.getInstance().initEnv(context);
                IMSessionSyncManager.getInstance().initEnv(context);
                IMGroupManager.getInstance().initEnv(context);
                IMUserManager.getInstance().initEnv(context);
                IMMessageManager.getInstance().initEnv(context);
                IMShopManager.getInstance().initEnv(context);
                IMSysPushManager.getInstance().initEnv(context);
            } catch (RuntimeException e) {
                this.isInit = false;
                throw e;
            }
        }
    }

    public void onStart(IMConnApi.IMRefreshServerListener listener){
        Logger.d(LOG_TAG, "IMChat##initEnv");
        // A second onStart throws until destory has cleared the flag.
        if(this.isStart){
        	throw new RuntimeException("IMChatSdk already onStart!");
        }
        
        // The flag is set before the start calls run and is not reset if one of them throws, so
        // only destory clears it.
        this.isStart = true;
        IMConnApi.getInstance().onStart(listener);
        IMSendManager.getInstance().onStart();
        IMSessionManager.getInstance().onStart();
        IMSessionSyncManager.getInstance().onStart();
        IMGroupManager.getInstance().onStart();
        IMUserManager.getInstance().onStart();
        IMMessageManager.getInstance().onStart();
        IMShopManager.getInstance().onStart();
        IMSysPushManager.getInstance().onStart();
    }

    public void destory() {
    	// The send manager is stopped before the connection is torn down. The database is closed
    	// only after every manager has been destroyed.
    	IMSendManager.getInstance().onDestory();
    	IMConnApi.getInstance().destory();
        IMSessionManager.getInstance().onDestory();
        IMSessionSyncManager.getInstance().onDestory();
        IMGroupManager.getInstance().onDestory();
        IMUserManager.getInstance().onDestory();
        IMMessageManager.getInstance().onDestory();
        IMShopManager.getInstance().onDestory();
        IMSysPushManager.getInstance().onDestory();
        IMDBApi.getInstance().close();
        
        // The stored context, user, device and app fields are not cleared here, so their getters
        // still return the old values after destory.
        this.isStart = false;
        this.isInit = false;
    }


    public boolean isStart(){
    	return this.isStart;
    }
    
    public boolean isInit(){
    	return this.isInit;
    }
    
    /**
     * This returns the context given to initEnv, or null if initEnv has never stored one.
     */
    public Context getmContext() {
        return mContext;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUserId() {
        return mUserId;
    }
}
