/*
 * Runs the login sequence as a string state machine. loginApiMaster marks LOGINING and starts
 * token authentication. Token broadcasts lead onTokenEvent to connect to the returned address,
 * socket broadcasts lead onSocketEvent to send a LoginPacket, and the response code picks the next
 * status. Apart from onDestory's reset, triggerEvent is the only place the status changes: it
 * stores the event, runs its side effects and rebroadcasts it as a LoginEvent. onStartIMManager
 * must run first, since onStart builds the main-looper handler and registers both listeners.
 */
package com.brivazo.im.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.MGInfo;
import com.brivazo.im.app.APPEntrance;
import com.brivazo.im.biz.MessageBizHelper;
import com.brivazo.im.biz.MessageCallbackHelper;
import com.brivazo.im.biz.UserCallbackHelper;
import com.brivazo.im.biz.UserHelper;
import com.brivazo.im.conn.entity.IMServerAddrMeta;
import com.brivazo.im.conn.entity.ServerAddrEntity;
import com.brivazo.im.data.DataModel;
import com.brivazo.im.entity.LoginUser;
import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.MessageDispatchCenter;
import com.brivazo.im.packet.action.Action;
import com.brivazo.im.packet.action.ActionCallback;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.packet.biz.LoginPacket;
import com.brivazo.im.sdk.biz.ContactHelper;
import com.brivazo.im.utils.NetworkUtil;

public class IMLoginManager extends IMBaseManager {

	private final String LOG_TAG = "IMLoginManager";
	private static volatile IMLoginManager mInstance = null;
	/**用户的登陆status*/
	private volatile String mCurrentStatus = "NONE";
	/**
	 * Static and null until onStart builds it; triggerEvent checks for null before posting to it.
	 */
	private static Handler loginHandler = null;
	private String mLoginUserId;
	private LoginUser mLoginUser;
	/**
	 * Local clock minus the server's time at the last successful login, truncated to int; 0 until
	 * then and after onDestory.
	 */
	private int serverTimeDifference;
	private volatile int mLoginTimes;

	private IMLoginManager() {

	}

	public static IMLoginManager getInstance() {
		if (mInstance == null) {
			synchronized (IMLoginManager.class) {
				if (mInstance == null) {
					mInstance = new IMLoginManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 主线程Handler，处理登陆成功与被踢的消息
	 */
	private void initHandler() {
		// Bound to the main looper, so contact loading and kickout teardown run on the UI thread
		// whatever thread posts them. Message 1 comes from triggerEvent on LOGIN_OK; 2005 comes
		// from MessageDispatchCenter through the registration in onStart.
		loginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					//登陆成功
					case 1:
						onLoginSuccess4Biz();
						break;
					//被踢掉了
					case 2005:
						doLoginKickout();
						break;
					default:
						break;
				}
			}
		};
	}


	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 管理器的初始化与销毁
	// MGEvent注册Token与连接事件
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	private BroadcastReceiver imReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();//注意区分两类
			Logger.w(LOG_TAG, "onReceive#receive action:%s", action);

			switch (action) {
				case "com.brivazo.im.conn.event.TokenEvent":
					String tokenEvent = intent.getStringExtra("TokenEvent");
					onTokenEvent(tokenEvent);
					break;
				case "com.brivazo.im.conn.event.ConnectEvent":
					String connectEvent = intent.getStringExtra("ConnectEvent");
					onSocketEvent(connectEvent);
					break;
			}
		}
	};

	/** 创建监听的Action */
	private IntentFilter makeIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brivazo.im.conn.event.TokenEvent");
		intentFilter.addAction("com.brivazo.im.conn.event.ConnectEvent");
		return intentFilter;
	}

	@Override
	public void onStart() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			Logger.e(LOG_TAG,"onStart# error load AsyncTask");
		}

		initHandler();
		mLoginTimes = 0;
		/**注册Token与连接事件*/
		IntentFilter intentFilter = makeIntentFilter();
		/**注册对应的事件监听*/
		MessageDispatchCenter.getInstance().register(loginHandler, 2005);
		MGEvent.register(ctx, imReceiver, intentFilter);
	}

	/**
	 * 注销事件监听，并重置登陆状态
	 */
	@Override
	public void onDestory() {
		// Unregisters both listeners and resets status, user, counter and time difference;
		// loginHandler and mLoginUserId are left as they are.
		MGEvent.unregister(ctx, imReceiver);
		MessageDispatchCenter.getInstance().unRegister(loginHandler);
		serverTimeDifference = 0;
		mLoginUser = null;
		mLoginTimes = 0;
		mCurrentStatus = "NONE";
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 递进式的登陆
	// 注意登录过程中重连
	// 自动重连心跳管理....
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	public void onTokenEvent(String tokenEvent) {
		Logger.w(LOG_TAG, "onTokenEvent tokenEvent,%s", tokenEvent);
		switch (tokenEvent) {
			//成功获取登陆服务器
			case "ACQUIRE_IM_LOGIN_SERVER_SUCCESS":
				// The address must be present, non-empty and parseable; each failure maps to
				// LOGIN_ACQUIRE_LOGIN_SERVER_FAILED, which also tells the token manager and closes
				// both sockets.
				IMServerAddrMeta.Result addrResult = IMTokenManager.getInstance().getLoginServerMetaAddr();
				if (addrResult == null || TextUtils.isEmpty(addrResult.serviceHost)) {
					Logger.e(LOG_TAG, "onTokenEvent#addrResult is null or params is null");
					triggerEvent("LOGIN_ACQUIRE_LOGIN_SERVER_FAILED");
					return;
				}
				//地址信息serviceHost
				String host = addrResult.serviceHost;
				//地址信息解析
				ServerAddrEntity loginAddr = ServerAddrEntity.analyzeIMTokenHost(host);
				if (loginAddr == null) {
					Logger.e(LOG_TAG, "onTokenEvent#analyzeIMTokenHost is null");
					triggerEvent("LOGIN_ACQUIRE_LOGIN_SERVER_FAILED");
					return;
				}
				//获取当前登陆的用户
				mLoginUserId = IMTokenManager.getInstance().getUserId();
				// mLoginUserId was just retaken from the token manager, overwriting the value
				// loginApiMaster stored, so the later LoginPacket carries this id.
				IMSocketManager.getInstance().doConnectApi(loginAddr);
				break;
			//失败了
			case "ACQUIRE_IM_LOGIN_SERVER_FAILED":
				triggerEvent("LOGIN_ACQUIRE_LOGIN_SERVER_FAILED");
				break;
			case "REFRESHING_APP_TOKEN":
				break;
			case "ACQUIRE_APP_TOKEN_FAILED":
				triggerEvent("LOGIN_ACQUIRE_TOKEN_FAILED");
				break;
			default:
				break;
		}
	}

	public void onSocketEvent(String connectEvent) {
		Logger.w(LOG_TAG, "onSocketEvent connectEvent,%s", connectEvent);
		switch (connectEvent) {
			case "CONNECT_MSG_SERVER_SUCCESS":
				loginMsgServer();
				break;
			case "REQ_MSG_SERVER_FAILED":
			case "CONNECT_MSG_SERVER_FAILED":
			case "CONNECT_LOGIN_SERVER_FAILED":
				triggerEvent("LOGIN_CONN_FAILED");
				break;
			case "LOGIN_SERVER_DISCONNECTED":
			case "MSG_SERVER_DISCONNECTED":
				// A drop is reported only while a login is active: after a kickout, before any
				// login or after onDestory, no LOGIN_CONN_DISCONNECTED is posted.
				if (!mCurrentStatus.equals("LOGIN_KICK_OUT") && !mCurrentStatus.equals("NONE")) {
					triggerEvent("LOGIN_CONN_DISCONNECTED");
				} else {
					Logger.w(LOG_TAG, "onSocketEvent#isKickout do not postEvent!");
				}
				break;
		}
	}

	/**
	 * 触发当前的登录事件,loginEvent
	 */
	private void triggerEvent(String loginEvent) {
		Logger.w(LOG_TAG, "triggerEvent loginEvent,%s", loginEvent);
		// The status is stored before the side effects and the broadcast, so code they call and
		// every listener already sees the new value. Events with no case below, such as LOGINING
		// or LOGIN_CONN_DISCONNECTED, are only stored and broadcast.
		mCurrentStatus = loginEvent;
		switch (loginEvent) {
			case "LOGIN_OK":
				// Starts the keep-alive managers, tells NetStateDispach the link is up with 1, and
				// queues message 1 so contacts load in a later main-thread step.
				IMHeartbeatManager.getInstance().onLoginOn();
				IMReconnectManager.getInstance().onLoginOn();
				//正常连接上,回调
				NetStateDispach.getInstance().dispachMsg(1);
				if (loginHandler != null) {
					Logger.d(LOG_TAG, "LOGIN_OK##loginHandler for Biz");
					Message message = loginHandler.obtainMessage();
					message.what = 1;
					message.obj = null;
					loginHandler.sendMessage(message);
				}
				break;

			case "LOGIN_ACQUIRE_TOKEN_FAILED":
			case "LOGIN_AUTH_FAILED":
				onTokenFailed();
				break;

			case "LOGIN_ACQUIRE_LOGIN_SERVER_FAILED":
				onObtainLoginServerFailed();
				break;

			case "LOGIN_CONN_FAILED"://长连接建立失败的情况
			case "LOGIN_MSG_SERVER_FAILED":
			case "LOGIN_INNER_FAILED":
				//关闭长连接
				onConnFailed();
				break;

			default:
				break;
		}
		MGEvent.postEvent(ctx, "com.brivazo.im.conn.event.LoginEvent", "LoginEvent", loginEvent);
	}

	/**
	 * 连接失败，
	 * 连接消息服务器、
	 * 连接登陆服务器都会走
	 * 进条件，所有只要失败，就关闭所有的连接
	 */
	private void onConnFailed() {
		// Closes both the login and message server connections whichever stage failed, then
		// dispatches 2 to NetStateDispach.
		IMSocketManager.getInstance().disconnectLoginServer();
		IMSocketManager.getInstance().disconnectMsgServer();
		//失败的时候通知，切换图标
		NetStateDispach.getInstance().dispachMsg(2);
	}

	/**
	 * Token获取失败
	 */
	private void onTokenFailed() {
		//1、通知Token出错
		IMTokenManager.getInstance().onTokenError();
		//2、关闭相关通道
		onConnFailed();
	}

	/**
	 * 登陆服务器的IP/Port获取失败
	 */
	private void onObtainLoginServerFailed() {
		IMTokenManager.getInstance().onObtailAddressError();
		onConnFailed();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 登录流程的开启：master
	// 一般登陆流程、被踢后重新登陆、获取联系人信息
	// 校正时间
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * MasterApi登录
	 * 通过「AppToken开始」→「登陆MessageServer」
	 */
	synchronized public void loginApiMaster(final String userId, final String appToken) {
		//如果已经正在登录中，不允许login；如果已经有登录了，也不允许login
		if (mCurrentStatus.equals("LOGINING") || mCurrentStatus.equals("LOGIN_OK")) {
			// A call while LOGINING or after LOGIN_OK ends here; being synchronized, two
			// concurrent calls cannot both pass the check.
			Logger.w(LOG_TAG, "loginApiMaster already Logining,just return");
		} else {
			//1、设置当前的登陆状态，并且保存登录的对应的userID
			triggerEvent("LOGINING");
			// Set after LOGINING is broadcast; onTokenEvent replaces it again before the
			// connection is made.
			mLoginUserId = userId;
			//2、初始化AppToken，并认证IMToken
			IMTokenManager.getInstance().initAppToken(userId, appToken);
			IMTokenManager.getInstance().authIMToken(true);
		}
	}

	/** 重新登陆 */
	synchronized public void relogin() {
		// Unlike loginApiMaster there is no status guard, and initAppToken is not called again
		// before authenticating.
		triggerEvent("LOGINING");
		Logger.e(LOG_TAG, "relogin# master");
		IMTokenManager.getInstance().authIMToken(true);
	}

	/**
	 * 被踢后清空数据
	 */
	private void doLoginKickout() {
		Logger.w(LOG_TAG, "doLoginKickout##  kickout!!");
		// Tears down the heartbeat, reconnection, token and socket managers before recording
		// LOGIN_KICK_OUT; that status then suppresses disconnect reports in onSocketEvent and
		// makes isNeedReconnectStatus false.
		IMHeartbeatManager.getInstance().onDestory();
		IMReconnectManager.getInstance().onDestory();
		IMTokenManager.getInstance().onDestory();
		IMSocketManager.getInstance().onDestory();
		triggerEvent("LOGIN_KICK_OUT");
	}

	/**
	 * 登陆消息服务器
	 */
	private void loginMsgServer() {
		String token = IMTokenManager.getInstance().getIMToken();
		// An empty or null token skips the request and takes the token-failure path, which calls
		// onTokenError and closes both sockets.
		if (TextUtils.isEmpty(token)) {
			triggerEvent("LOGIN_ACQUIRE_TOKEN_FAILED");
		} else {
			Packet packet = new LoginPacket(mLoginUserId,
					APPEntrance.getInstance().getAppKey(),
					MGInfo.getDeviceId(ctx),
					token,
					1);
			ActionCallback callback = new ActionCallback() {
				@Override
				public void onSuccess(Object data) {
					LoginPacket.LoginResponse response = (LoginPacket.LoginResponse) data;
					onLoginSuccess(response);
				}

				@Override
				public void onFaild(Object data) {
					Logger.e(LOG_TAG, "loginMsgServer#onFaild!!!");
					triggerEvent("LOGIN_MSG_SERVER_FAILED");
				}

				@Override
				public void onTimeout(Object data) {
					Logger.e(LOG_TAG, "loginMsgServer#onTimeout!!");
					triggerEvent("LOGIN_MSG_SERVER_FAILED");
				}
			};

			Action.Builder builer = new Action.Builder();
			// Built with a repeat count of 2 and a 10000 ms timeout; onFaild and onTimeout both
			// become LOGIN_MSG_SERVER_FAILED, which closes both sockets.
			Action action = builer.setPacket(packet).setCallback(callback).setRepeatCountIfFaild(2).setTimeout(10000).build();
			PacketSendMonitor.getInstance().submitAndEnqueue(action);
		}

	}

	/**
	 * 登录成功返回的处理：登陆Token，触发登陆成功的消息
	 *
	 * @param response
	 */
	private void onLoginSuccess(LoginPacket.LoginResponse response) {
		Logger.w(LOG_TAG, "onLoginSuccess 登陆数据包正确返回");
		int resultCode = response.getResult();
		// 0 is success; 6 is handled as an invalid token and goes through LOGIN_AUTH_FAILED to
		// onTokenFailed; any other code becomes LOGIN_INNER_FAILED.
		switch (resultCode) {
			case 0:
				Logger.w(LOG_TAG, "onLoginSuccess 登陆成功,开始加载数据");
				triggerEvent("LOGIN_OK");

				// Example: a local time of 1000500 and a server time of 1000000 store 500; the
				// cast to int wraps if the difference exceeds int range.
				serverTimeDifference = (int) (System.currentTimeMillis() - response.getServerTime());
				mLoginTimes++;

				//LoginUser相关数据
				mLoginUser = DataModel.getInstance().getLoginUser();
				// The stored LoginUser is reused when present, so only its id, name and avatar are
				// overwritten before it is saved back.
				if (mLoginUser == null) {
					mLoginUser = new LoginUser();
				}
				mLoginUser.setUserId(mLoginUserId);
				mLoginUser.setName(response.getName());
				mLoginUser.setAvatar(response.getAvatar());
				DataModel.getInstance().setLoginUser(mLoginUser);
				break;

			case 6:
				Logger.e(LOG_TAG, "onLoginSuccess 登陆Token失效%d", resultCode);
				//关键性错误，需要验证最新的token
				triggerEvent("LOGIN_AUTH_FAILED");
				break;

			default:
				Logger.e(LOG_TAG, "onLoginSuccess IM服务器内部错误: %d", resultCode);
				triggerEvent("LOGIN_INNER_FAILED");
				break;

		}

	}

	/**
	 * 登陆成功之后,加载得到自己的联系人列表
	 * 需要加载联系人列表
	 */
	private void onLoginSuccess4Biz() {
		requestContactsInfo();//请求加载数据
	}

	public void requestContactsInfo() {
		try {
			// The full contact list is requested only when both cached group and user lists are
			// empty; otherwise cacheContacts runs and only unread messages are fetched. Exceptions
			// are logged and swallowed.
			if (UserHelper.getInstance().getContactGroupList().size() < 1 && UserHelper.getInstance().getContactUserList().size() < 1) {
				Logger.d(LOG_TAG, "~>login<~===onConnectMsgServer requestContactsInfo do request");
				ContactHelper.getInstance().requestUserContactList(UserCallbackHelper.getInstance().getDefaultCallback());
			} else {
				Logger.d(LOG_TAG, "~>login<~===onConnectMsgServer requestContactsInfo need cache,request unread");
				UserHelper.getInstance().cacheContacts();
				MessageBizHelper.getInstance().requestUserUnreadMessage(MessageCallbackHelper.getInstance().getUnreadMessageCallback());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 对外的状态信息
	// isNeedReconnectStatus、getCurrentStatus、isLogining、isKickout、isEverLogined
	// ensureLoginStatus
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	public void ensureLoginStatus() {
		// Posts LOGIN_CONN_DISCONNECTED only when a reconnect is needed and the network is up;
		// that status matches none of triggerEvent's cases, so it is only stored and broadcast.
		if (isNeedReconnectStatus() && NetworkUtil.isNetWorkAvalible(ctx)) {
			triggerEvent("LOGIN_CONN_DISCONNECTED");
		}
	}

	/**
	 * True for LOGIN_OK with the socket offline and for five failure statuses; LOGINING, NONE,
	 * LOGIN_KICK_OUT, LOGIN_CONN_DISCONNECTED and LOGIN_ACQUIRE_LOGIN_SERVER_FAILED give false.
	 * Example: once ensureLoginStatus stores LOGIN_CONN_DISCONNECTED, a second call returns false.
	 */
	public boolean isNeedReconnectStatus() {
		//1.在OK的情况，socketstatus不OK
		//2.失败的情况
		boolean isNeed = (mCurrentStatus.equals("LOGIN_OK") && !IMSocketManager.getInstance().isOnline()) ||
				mCurrentStatus.equals("LOGIN_ACQUIRE_TOKEN_FAILED") ||
				mCurrentStatus.equals("LOGIN_AUTH_FAILED") ||
				mCurrentStatus.equals("LOGIN_CONN_FAILED") ||
				mCurrentStatus.equals("LOGIN_INNER_FAILED") ||
				mCurrentStatus.equals("LOGIN_MSG_SERVER_FAILED");
		if (isNeed) {
			Logger.w(LOG_TAG, "(login:%s,socket:%s)", mCurrentStatus,
					IMSocketManager.getInstance().getCurrentStatus());
		}
		return isNeed;
	}

	/**
	 * Returns the last event passed to triggerEvent, or NONE before any and after onDestory.
	 */
	public String getCurrentStatus() {
		return mCurrentStatus;
	}

	public boolean isLogining() {
		return mCurrentStatus.equals("LOGINING");
	}

	public boolean isKickout() {
		return mCurrentStatus.equals("LOGIN_KICK_OUT");
	}

	public boolean isEverLogined() {
		return mLoginTimes > 0;
	}

	public int getServerTimeDifference() {
		return serverTimeDifference;
	}

}
