/*
 * Acts as a single process-wide entry point that starts and stops the IM connection stack.
 * doIMLogin records the login user in DataModel. On the first call since the last teardown it also
 * starts the socket, token, login, reconnect and heartbeat managers, registers the resend
 * acknowledgement handler, and calls loginApiMaster. doIMFinish reverses this: it destroys the
 * managers, closes the database, clears cached model and message data, unregisters the handler,
 * and resets the init flag so a later login starts everything again. The app identity fields are
 * plain configurable values with defaults.
 */
package com.brivazo.im.app;

import android.content.Context;
import android.os.Handler;

import com.brivazo.im.biz.MessageBizHelper;
import com.brivazo.im.biz.ResendHelper;
import com.brivazo.im.biz.UnreadMsgHelper;
import com.brivazo.im.conn.IMHeartbeatManager;
import com.brivazo.im.conn.IMLoginManager;
import com.brivazo.im.conn.IMReconnectManager;
import com.brivazo.im.conn.IMSocketManager;
import com.brivazo.im.conn.IMTokenManager;
import com.brivazo.im.data.DataModel;
import com.brivazo.im.data.DatabaseHelper;
import com.brivazo.im.entity.LoginUser;
import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.MessageDispatchCenter;
import com.brivazo.im.sdk.callback.IMRefreshTokenCallback;

public class APPEntrance {

	private static final String TAG = "APPEntrance";
	/**
	 * Declared volatile so the double-checked locking in getInstance never hands out a reference
	 * to a partly constructed object.
	 */
	private static volatile APPEntrance instance = null;

	private Context context = null;

	private int appId = 101;
	private String appKey = "android_sdk_unknown_app";
	private String appName = null;
	private String sdkVersion = "0.0.17";
	private String deviceId = "deviceId";

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static APPEntrance getInstance() {
		if (instance == null) {
			synchronized (APPEntrance.class) {
				if (instance == null) {
					instance = new APPEntrance();
				}
			}
		}
		return instance;
	}

	// ///////////////////////////////////////初始化需要用
	private volatile boolean isInit = false;

	// ///////////////////////////////////////消息成功回执的handler需要放到这里注册
	private static void registEvents() {
		Handler eventHandler = null;

		// 网络发送消息成功回执消息 (4002)
		eventHandler = ResendHelper.getInstance().getMsgHandler();
		// Routes acknowledgement message 4002 to ResendHelper's main-thread handler, where each
		// one removes the acknowledged message and sends the next queued message.
		MessageDispatchCenter.getInstance().register(eventHandler, 4002);
	}

	private static void unRegistEvents() {
		Handler eventHandler = null;

		// 网络发送消息成功回执消息
		eventHandler = ResendHelper.getInstance().getMsgHandler();
		// Unregisters by handler alone, with no message id, unlike the registration above.
		MessageDispatchCenter.getInstance().unRegister(eventHandler);
	}

	// 登录信息及回调方法
	private IMRefreshTokenCallback refreshCallback;

	public IMRefreshTokenCallback getRefreshCallback() {
		return refreshCallback;
	}

	public void setRefreshCallback(IMRefreshTokenCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	public void onAppFinish() {
	}

	/**
	 * The login user is updated on every call. The managers start and loginApiMaster runs only
	 * while isInit is false, so a second call before doIMFinish just logs an error.
	 */
	public void doIMLogin(Context appCtx, String userId, String appToken) {
		LoginUser curLoginUser = DataModel.getInstance().getLoginUser();
		if (curLoginUser == null) {
			curLoginUser = new LoginUser(userId);
		} else {
			curLoginUser.setUserId(userId);
		}
		DataModel.getInstance().setLoginUser(curLoginUser);
		// init task
		if (!isInit) {
			// The flag is set before initTask runs and stays true even if initTask catches an
			// exception.
			isInit = true;
			initTask(appCtx);

			IMLoginManager.getInstance().loginApiMaster(userId, appToken);
		} else {
			Logger.e(APPEntrance.TAG, "APPEntrance# already init!!");
		}
	}

	private void initTask(Context cxt) {
		try {
			// An exception from any manager start is printed and skips the remaining steps,
			// including registEvents.
			Logger.d(APPEntrance.TAG, "~>login<~===initTask");
			// 1.init context
			context = cxt;
			// 2.init manager
			IMSocketManager.getInstance().onStartIMManager(context);
			IMTokenManager.getInstance().onStartIMManager(context);
			IMLoginManager.getInstance().onStartIMManager(context);
			IMReconnectManager.getInstance().onStartIMManager(context);
			IMHeartbeatManager.getInstance().onStartIMManager(context);

			// 3.regist event and handler
			registEvents();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doIMFinish() {
		Logger.d(APPEntrance.TAG, "doIMFinish");
		killTask();
	}

	/**
	 * Teardown runs managers first, then the database, cached data and handler. An exception at
	 * any step skips the rest, including the isInit reset.
	 */
	private void killTask() {
		try {
			Logger.d(APPEntrance.TAG, "~>login<~===killTask");
			// 1.unregister
			IMSocketManager.getInstance().onDestory();
			IMTokenManager.getInstance().onDestory();
			IMReconnectManager.getInstance().onDestory();
			IMHeartbeatManager.getInstance().onDestory();
			IMLoginManager.getInstance().onDestory();

			// UnRead消息停止
			UnreadMsgHelper.getInstance().doNotify(6711433);

			// 2.close SQliteDataBase
			DatabaseHelper.getInstance().closeDB();

			// 3.clear
			DataModel.getInstance().clear();

			// 4clear
			MessageBizHelper.getInstance().clearCurrentMessageList();

			// 5.unregister handler
			unRegistEvents();

			// 6. app init flag
			isInit = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ////////////////////以下为gettter和setter方法
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}
}
