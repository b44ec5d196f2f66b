/*
 * Singleton front for the IM connection layer. initEnv validates its arguments, records the
 * caller's identity and context, and initialises the protocol hub and then six managers in a fixed
 * order. onStart stores the server listener and starts the managers, and destory stops them and
 * clears the init flag so initEnv may run again. The remaining methods delegate to the managers
 * for login, state queries, packet sending and server-time sync.
 */
package com.brivazo.imbase.conn;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.conn.callback.IMServerMetaCallback;
import com.brivazo.imbase.conn.entity.LoginUser;
import com.brivazo.imbase.conn.exception.ConnInitException;
import com.brivazo.improtocol.ProtocolHub;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.imutils.Logger;

/**
 * IMConnApi承载消息连接层接口
 * 
 * <p>
 * 在消息连接层中，所有对外提供的接口都应该集成在该类中
 */

public class IMConnApi {
	private static final String LOG_TAG = "IMConnApi";
	
	/**
	 * Set by initEnv and cleared by destory; a second initEnv without destory in between throws.
	 */
	private volatile boolean isInit = false;
	/**登录用户ID*/
	private String mLoginId;
	private String mAppKey;
	private int mAppId;
	private String deviceId;
	private Context mContext;
	private static volatile IMConnApi mInstance;
	private IMRefreshServerListener serverListener;
	
	/**
	 * Double-checked locking; mInstance is volatile so other threads see the instance only once it
	 * is fully constructed.
	 */
	public static IMConnApi getInstance() {
		if (mInstance == null) {
			synchronized(IMConnApi.class)
			{
				if(mInstance == null)
				{
					mInstance = new IMConnApi();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 内部变量初始化
	 * 
	 * @param context
	 *            所需环境变量
	 */
	public void initEnv(Context context, String loginId, String appKey, int appid, String deviceId) {
		// appKey is not validated and may be null or empty.
		if( context == null || appid == 0 || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(deviceId)){
			throw new ConnInitException("please check your params,cause by Illegal params!");
		}
		if(isInit){
			throw new ConnInitException("IMBase=Component already initialize!");
		}
		
		isInit = true;
		mContext = context;
		this.deviceId = deviceId;
		mLoginId = loginId;
		mAppKey = appKey;
		mAppId = appid;
		
		Logger.d(LOG_TAG, "IMConnApi base initEnv.....start");
		// 初始化协议管理类
		ProtocolHub.getInstance().init();
		// 状态机管理
		IMStateHubManager.getInstance().initEnv(context);
		// Socket连接管理
		IMSocketManager.getInstance().initEnv(context);
		// 登陆操作管理
		IMLoginManager.getInstance().initEnv(context);
		// 重连管理
		IMReconnectManager.getInstance().initEnv(context);
		// 心跳管理
		IMHeartbeatManager.getInstance().initEnv(context);
		// 网络变化管理
		IMNetManager.getInstance().initEnv(context);

		Logger.d(LOG_TAG, "IMConnApi base initEnv.....end");
	}
	
	public void onStart(IMRefreshServerListener listener) {
		// A null listener throws; the stored listener is later returned by getServerListener.
		if(listener == null){
			throw new ConnInitException("please check your params,cause by Illegal params!");
		}
		serverListener = listener;

		// Managers start in the same order initEnv initialised them.
		IMStateHubManager.getInstance().onStart();
		IMSocketManager.getInstance().onStart();
		IMLoginManager.getInstance().onStart();
		IMReconnectManager.getInstance().onStart();
		IMHeartbeatManager.getInstance().onStart();
		IMNetManager.getInstance().onStart();
	}

	public void destory() {
		Logger.d(LOG_TAG, "IMConnApi base destory.....start");
		// Teardown order differs from start-up: the socket goes first and the state hub last.
		// Identity fields keep their values until the next initEnv.
		IMSocketManager.getInstance().onDestory();
		IMReconnectManager.getInstance().onDestory();
		IMHeartbeatManager.getInstance().onDestory();
		IMLoginManager.getInstance().onDestory();
		IMNetManager.getInstance().onDestory();
		IMStateHubManager.getInstance().onDestory();
		Logger.d(LOG_TAG, "IMConnApi base destory.....end");
		serverListener = null;
		isInit = false;
	}

	public void loginApi() {
		Logger.d(LOG_TAG,"loginApi##登陆API");
		IMLoginManager.getInstance().login();
	}
	
	public LoginUser getIMloginUser(){
		return IMLoginManager.getInstance().getmLoginUser();
	}
	
	public String getLoginUserId() {
    	return mLoginId;
   }
	
	public String getAppKey() {
    	return mAppKey;
   }
	
	public int getAppId() {
    	return mAppId;
   }
	
	public boolean isLogining(){
		return IMStateHubManager.getInstance().isLogining();
	}
	
	public boolean isLoginOK(){
		return IMStateHubManager.getInstance().isLoginOn();
	}
	
	public boolean isKickout(){
		return IMStateHubManager.getInstance().isLoginOut();
	}
	
	/**
	 * 返回在线离线状态
	 * @return
	 */
	public boolean isOnline(){
		return IMSocketManager.getInstance().isOnline();
	}
	
	/**
	 * 发送IMRequest类型的数据包
	 * @param packet
	 * @return
	 */
	public boolean sendPacket(IMRequest packet){
		return IMSocketManager.getInstance().sendPacket(packet);
	}
	
	/**
	 * 发送包以及自定义返回callback
	 * @param listener
	 */
	public void sendPacket(IMRequestListener listener){
		// A null listener or request is logged and dropped without any result to the caller,
		// unlike the boolean overload.
		if (listener == null || listener.getImRequest() == null) {
			Logger.e(LOG_TAG,
					"sendPacket Error,cause by listener Illegal");
			return;
		}
		IMSocketManager.getInstance().sendPacket(listener);
	}

	public String getDeviceId(){
		return deviceId;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	protected IMRefreshServerListener getServerListener(){
		return serverListener;
	}
	
	/**
	 * 获取与server同步的时间
	 * @return
	 */
	public long getSyncServerTime(){
		// Client clock plus the offset held by the login manager. Example: client 1,000,000 ms
		// with diff -2,500 gives 997,500.
		long diff = IMLoginManager.getInstance().getServerTimeDifference();
		long currClientTime = System.currentTimeMillis();
		return currClientTime + diff;
	}

	/**
	 * Implemented by the host and passed to onStart; reqIMServer hands it an IMServerMetaCallback.
	 */
	public interface IMRefreshServerListener{
		public void reqIMServer(IMServerMetaCallback callback);
	}

}
