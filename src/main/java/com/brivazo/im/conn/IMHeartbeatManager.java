/*
 * Keeps the socket connection alive after login by pairing a self-rearming RTC_WAKEUP alarm with a
 * broadcast receiver. onLoginOn registers the receiver and arms the alarm. Each delivery runs
 * checkAlive, which compares the socket manager's last send and receive times with the two
 * interval constants. It then either drops the connection and posts a LoginEvent, or sends a
 * heartbeat when sending has been idle and re-arms the alarm. The start flag, pending intent and
 * wake lock are shared by these paths, and ctx must be set through onStartIMManager before
 * onLoginOn.
 */
package com.brivazo.im.conn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.packet.biz.HeartBeatPacket;

/**
 * 用于长连接的心跳控制（随时启动，随时停止）
 *
 */
public class IMHeartbeatManager extends IMBaseManager {

	private final String LOG_TAG = "IMHeartbeatManager";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile IMHeartbeatManager mInstance = null;
	private static final int HEARTBEAT_INTERVAL = 85000;//心跳间隔为85秒
	/**
	 * 110000 ms; used both as the alarm delay and as the longest gap allowed without a received
	 * packet before checkAlive disconnects.
	 */
	private static final int ALIVE_MAX_INTERVAL = 2 * 55000;
	private static final String ACTION_SENDING_HEARTBEAT = "com.brivazo.im.conn.HeartBeatManager";
	/**
	 * Built lazily by scheduleHeartbeat and reused for each re-arm; stopHeartBeat cancels it and
	 * sets it to null, so the next start builds a new one.
	 */
	private PendingIntent pendingIntent;
	private PowerManager.WakeLock wakeLock;
	/**
	 * 心跳机制是否已经开启
	 */
	private volatile boolean isStartHearBeat = false;


	public static IMHeartbeatManager getInstance() {
		if (mInstance == null) {
			synchronized (IMHeartbeatManager.class) {
				if (mInstance == null) {
					mInstance = new IMHeartbeatManager();
				}
			}
		}
		return mInstance;
	}

	public IMHeartbeatManager() {

	}

	@Override
	public void onStart() {

	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 对外api：destory、onLoginOn、onRecHeartBeat
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDestory() {
		stopHeartBeat();
	}

	/**
	 * 只有登录成功，才会开启心跳机制
	 */
	public void onLoginOn() {
		/**注册心跳的广播接收器*/
		startHeartBeat();
	}

	//心跳两条规则：A。定时发送;B.有消息包过来，要跟着重设心跳时间
	/**
	 * 如果收到服务端数据包的时候，也需要重置心跳包
	 */
	public void onRecHeartBeat() {
		// Example: a last send 90000 ms ago gives 90000 >= 85000, so a heartbeat goes out; a send
		// 60000 ms ago sends nothing.
		synchronized (IMHeartbeatManager.class) {
			long lastSendTime = IMSocketManager.getInstance().getLastSendTime();//获取上次发送时间
			long currentTime = System.currentTimeMillis();//获取当前时间
			//如果时间差大于规定的时间间隔
			if (currentTime - lastSendTime >= HEARTBEAT_INTERVAL) {
				Logger.d(LOG_TAG, "onRecHeartBeat# send heartBeat,(currentTime:%d,sendTime:%d)", currentTime,
						lastSendTime);
				sendHeartBeatPacket();//发送心跳保持链接
			}
		}
	}

	/**
	 * 触发当前的登录事件，通过MGEvent的方式抛出去
	 * loginEvent
	 */
	private void triggerEvent(String loginEvent) {
		Logger.w(LOG_TAG, "triggerEvent loginEvent,%s", loginEvent);
		// Posts the same LoginEvent broadcast action that IMLoginManager uses, but does not change
		// IMLoginManager's stored status.
		MGEvent.postEvent(ctx, "com.brivazo.im.conn.event.LoginEvent", "LoginEvent", loginEvent);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	// 启动「HeartbeatManager」
	// 关闭「HeartbeatManager」
	// 定时器管理
	// 错误检查
	// /////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 接收心跳定时广播，触发连接检查
	 */
	private BroadcastReceiver heartBeatRecevice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.w(LOG_TAG, "heartBeatRecevice action: %s", action);
			if (action.equals(ACTION_SENDING_HEARTBEAT)) {
				// An alarm delivered while the flag is false is logged and dropped, and no new
				// alarm is set.
				if (isStartHearBeat) {
					//连接检查，不要同时又重连又发包
					checkAlive();
				} else {
					Logger.w(LOG_TAG, "onReceive#心跳包已经取消");
				}
			}
		}
	};

	/**
	 * 开始心跳机制
	 * 1、注册广播监听，然后发送心跳包
	 * 2、设置当前为已经开始了
	 */
	private synchronized void startHeartBeat() {
		try {
			// Guards against registering the receiver twice when onLoginOn runs again after an
			// earlier successful start.
			if (isStartHearBeat) {
				Logger.e(LOG_TAG, "startHeartBeat# is already starting");
			} else {
				Logger.d(LOG_TAG, "startHeartBeat... start");
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ACTION_SENDING_HEARTBEAT);
				// The flag is set last, so if registerReceiver throws, for example on a null ctx,
				// the catch leaves it false and a later onLoginOn retries.
				ctx.registerReceiver(heartBeatRecevice, intentFilter);
				scheduleHeartbeat();
				isStartHearBeat = true;
				Logger.d(LOG_TAG, "startHeartBeat... end");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止心跳机制
	 */
	private synchronized void stopHeartBeat() {
		try {
			if (!isStartHearBeat) {
				Logger.e(LOG_TAG, "stopHeartBeat#pendingIntent is null");
			} else {
				Logger.d(LOG_TAG, "stopHeartBeat ... start");
				//停止心跳包的状态，必须要广播并且删除当前的计时（长连接关闭）
				ctx.unregisterReceiver(heartBeatRecevice);
				AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
				pendingIntent = null;
				isStartHearBeat = false;
				Logger.d(LOG_TAG, "stopHeartBeat ... end");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置下一次心跳检查的定时器，4.4及以上系统使用setWindow，以下使用set
	 */
	private void scheduleHeartbeat() {
		try {
			// FLAG_CANCEL_CURRENT replaces any existing broadcast PendingIntent for this action
			// and request code 0; once built it is kept for later re-arms.
			if (pendingIntent == null) {
				//如果没有发送心跳计时，就设置一个，用于记时
				Intent intent = new Intent(ACTION_SENDING_HEARTBEAT);
				pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				if (pendingIntent == null) {
					return;
				}
			}
			Logger.w(LOG_TAG, "scheduleHeartbeat## next heartBeat schedule.");
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// On KITKAT and later, setWindow lets the system deliver anywhere from now+110000 to
			// now+220000 ms; earlier versions use set at now+110000.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// android 4.4
				am.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALIVE_MAX_INTERVAL, ALIVE_MAX_INTERVAL, pendingIntent);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALIVE_MAX_INTERVAL, pendingIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While a login is in progress the check is skipped and no new alarm is armed; the disconnect
	 * branch below also arms none, and only the live branch re-arms.
	 */
	private void checkAlive() {
		//如果是正在登陆的过程，就跟随登录的重连
		if (IMLoginManager.getInstance().isLogining()) {
			Logger.i(LOG_TAG, "checkAlive##IMLoginManager isLogining...direct schedule");
		} else {
			Logger.d(LOG_TAG, "checkAlive##not logining,normal checkAlive");
			long sendTime = IMSocketManager.getInstance().getLastSendTime();
			long recTime = IMSocketManager.getInstance().getLastReceiveTime();
			long currentTime = System.currentTimeMillis();
			Logger.d(LOG_TAG, "时间点:sendTime:%d,recTime:%d,currentTime:%d",
					sendTime, recTime, currentTime);
			// Example: a last receive 120000 ms ago gives recDiff 120000 >= 110000, so the
			// connection is dropped; 40000 ms ago falls through to the send check.
			long recDiff = currentTime - recTime;
			long sendDiff = currentTime - sendTime;
			Logger.d(LOG_TAG, "时间点间隔:recDiff:%d,sendDiff:%d", recDiff, sendDiff);

			if (recDiff >= ALIVE_MAX_INTERVAL) {//如果收包的间隔已经超过ALIVE_MAX_INTERVAL没有收到包
				Logger.e(LOG_TAG, "checkAlive#服务端已经2分钟之内没有数据包,断线重连");
				IMSocketManager.getInstance().disconnectMsgServer();
				triggerEvent("LOGIN_CONN_DISCONNECTED");
			} else {
				//如果发包的间隔已经超过心跳间隔没有发包，就发心跳包
				if (sendDiff >= HEARTBEAT_INTERVAL) {
					sendHeartBeatPacket();
				}
				scheduleHeartbeat();
			}
		}
	}

	/**
	 * 检查长连接是否正确发包
	 * 如果发包失败，就触发重连机制
	 */
	private void sendHeartBeatPacket() {
		// Holds a partial wake lock around the send; the release at the end runs after success and
		// after any caught failure.
		acquireWakeLock();
		try {
			Logger.e(LOG_TAG, "sendHeartBeatPacket# send hearBeat");
			Packet packet = new HeartBeatPacket();
			// A false result is treated like a network failure: the message server is disconnected
			// and LOGIN_CONN_DISCONNECTED is posted.
			boolean isSendOk = IMSocketManager.getInstance().sendPacket(packet);
			if (!isSendOk) {
				Logger.e(LOG_TAG, "sendHeartBeatPacket#发送心跳包失败，尝试重连");
				IMSocketManager.getInstance().disconnectMsgServer();
				triggerEvent("LOGIN_CONN_DISCONNECTED");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				//心跳包的发送都有问题，网络就有问题，发起重连
				IMSocketManager.getInstance().disconnectMsgServer();
				triggerEvent("LOGIN_CONN_DISCONNECTED");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		releaseWakeLock();
	}

	// -----------------------------------------------------------
	private void acquireWakeLock() {
		try {
			// A lock left from an earlier send is not re-acquired; acquire(5000) makes the system
			// drop the hold after 5 seconds even without release.
			if (null == wakeLock) {
				PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brivazo.im_heartbeat_wakelock");
				Logger.i(LOG_TAG, "acquireWakeLock#call acquireWakeLock");
				wakeLock.acquire(5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void releaseWakeLock() {
		try {
			// isHeld avoids releasing a lock whose 5-second timeout already ended it; the field is
			// cleared only when released here.
			if (null != wakeLock && wakeLock.isHeld()) {
				Logger.i(LOG_TAG, "releaseWakeLock##call releaseWakeLock");
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
