/*
 * Watches connectivity broadcasts and tells one listener whether playback is now on mobile data or
 * on wifi. After registerBroadcastReceiver, each connectivity broadcast runs connectionReceiver.
 * It ignores the first one, then reads the mobile and wifi NetworkInfo and classifies the active
 * network with getNetWorkType. It then calls onChangedToMobileNetwork or onChangedToWifi. The
 * static helpers map the active network to NetworkConstants values and can be used without an
 * instance. unregisterBroadcastReceiver must run on the same instance to undo the registration.
 */
package com.brivazo.videoplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 用来监控网络状态，网络状态改变时通知监听者作出相应处理。
 */

public class PlayerNetworkMoniter {

	private static final String TAG = PlayerNetworkMoniter.class.getSimpleName();

	private Context mContext;
	private boolean isSendWifiStartEvent = false;
	private boolean isSendWanStartEvent = false;
	/**
	 * Written by the receiver on each mobile or wifi result; nothing in this class reads it.
	 */
	private boolean isWifi = true;
	/**
	 * -1 means no broadcast has been seen yet. The first broadcast sets it to NETTYPE_NONE, and
	 * nothing in this class changes it after that.
	 */
	private int mPreviousNetType = -1;
	/**
	 * Lets unregisterBroadcastReceiver skip the unregister call when nothing was registered.
	 */
	private boolean mHasRegister = false;

	public class NetworkConstants { // ------- 网络类型分类
		public static final int NETTYPE_NONE = 0; // -- 无网络。
		public static final int NETTYPE_LINE = 1; // -- 有线网。
		public static final int NETTYPE_WIFI = 2; // -- wifi。
		public static final int NETTYPE_3G = 3; // ---- 3g网络。
		public static final int NETTYPE_2G = 4; // ---- 2g网络。
		public static final int NETTYPE_4G = 5; // ---- 4g网络。
	}
	
	private PlayerNetworkMoniterListener mNetworkMonitorListener = null;

	public PlayerNetworkMoniter(Context context) {
		mContext = context;
	}

	public void setNetworkMoniterListener(PlayerNetworkMoniterListener listener) {
		mNetworkMonitorListener = listener;
	}
	
	/************************ 网络变化通知器 ************************/
	public void registerBroadcastReceiver() {
		IntentFilter netIntentFilter = new IntentFilter();
		netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
		// once; that delivery is the first broadcast the receiver skips.
		mContext.registerReceiver(connectionReceiver,
				netIntentFilter);

		mHasRegister = true;
	}

	public void unregisterBroadcastReceiver() {
		// Any exception from unregistering is printed and swallowed, and the flag is cleared
		// either way, so a second call does nothing.
		if (mHasRegister && connectionReceiver != null) {
			try {
				mContext.unregisterReceiver(connectionReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHasRegister = false;
		}
	}
	
	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive: ");
			// 首次收到的广播只做初始化，不通知监听者
			if (mPreviousNetType == -1) {
				mPreviousNetType = NetworkConstants.NETTYPE_NONE;
			} else {
				ConnectivityManager connectMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connectMgr == null) {
					return;
				}

				NetworkInfo mobNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (mobNetInfo == null && wifiNetInfo == null) {
					return;
				}
				// curNetType describes the active network, while mobNetInfo and wifiNetInfo are
				// per transport; a branch fires only when the two agree.
				int curNetType = getNetWorkType(mContext);

				Log.e(TAG, "WL_DEBUG connectionReceiver getNetWorkType = "
						+ curNetType);
				if (mobNetInfo != null && wifiNetInfo != null) {
					Log.e(TAG, "WL_DEBUG netinfo mobile = "
							+ mobNetInfo.isConnected() + " "
							+ mPreviousNetType + " "
							+ isMobileNetType(curNetType) + ", wifi = "
							+ wifiNetInfo.isConnected());
				}

				// The mobile branch is tested first and accepts NETTYPE_NONE as mobile. For
				// example, an active connected LTE link gives 5, takes this branch and calls
				// onChangedToMobileNetwork. If wifi is active, curNetType is 2, isMobileNetType(2)
				// is false, and control falls to the wifi branch.
				if (mobNetInfo != null && mobNetInfo.isConnected()
						&& isMobileNetType(curNetType)) {
					Log.i(TAG, "mobile nettype is " + curNetType);
					if (mNetworkMonitorListener != null) {
						mNetworkMonitorListener.onChangedToMobileNetwork();
					}
					if (isWifi) {
						isWifi = false;
					}
				} else if (wifiNetInfo != null && wifiNetInfo.isConnected()
						&& isWifiNetType(curNetType)) {
					Log.i(TAG, "wifi nettype is " + curNetType);
					if (!isWifi) {
						isWifi = true;
					}
					if (mNetworkMonitorListener != null) {
						mNetworkMonitorListener.onChangedToWifi();
					}
				}
			}
		}
	};

	/**
	 * Unlike the int overload, this returns false for NETTYPE_NONE, so "no network" does not count
	 * as mobile here.
	 */
	public static boolean isMobileNetType(Context context) {
		int type = getNetWorkType(context);

		return type == NetworkConstants.NETTYPE_3G
				|| type == NetworkConstants.NETTYPE_4G
				|| type == NetworkConstants.NETTYPE_2G;
	}

	public static boolean isWifiNetType(Context context) {
		int type = getNetWorkType(context);
		return type == NetworkConstants.NETTYPE_WIFI;
	}
	
	/**
	 * Counts NETTYPE_NONE as mobile, so an active mobile link whose subtype is not listed in
	 * getNetWorkType still counts as mobile in the receiver.
	 */
	public static boolean isMobileNetType(int type) {
		return type == NetworkConstants.NETTYPE_3G
				|| type == NetworkConstants.NETTYPE_4G
				|| type == NetworkConstants.NETTYPE_2G
				|| type == NetworkConstants.NETTYPE_NONE;
	}

	public static boolean isWifiNetType(int type) {
		return type == NetworkConstants.NETTYPE_WIFI;
	}
	
	/**
	 * Returns NETTYPE_NONE for a null context, no active network, or an active network that is not
	 * connected. Otherwise it checks the type name: "WIFI" gives NETTYPE_WIFI, and "MOBILE" is
	 * refined by the mobile NetworkInfo's subtype. For example, HSPAP gives NETTYPE_3G.
	 * NETTYPE_LINE is never returned.
	 */
	public static int getNetWorkType(Context context) {
		int type = NetworkConstants.NETTYPE_NONE;
		if (context == null) {
			return type;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			// wifi or mobile
			String typeName = activeNetInfo.getTypeName();
			if (typeName.equalsIgnoreCase("WIFI")) {
				type = NetworkConstants.NETTYPE_WIFI;
			} else if (typeName.equalsIgnoreCase("MOBILE")) {
				NetworkInfo netInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (netInfo != null) {
					switch (netInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE: { // ---- 移动网络。
						// Subtypes not listed here leave type at NETTYPE_NONE.
						switch (netInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_LTE:
							type = NetworkConstants.NETTYPE_4G;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_1xRTT: {
							type = NetworkConstants.NETTYPE_2G;
							break;
						}
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP: {
							type = NetworkConstants.NETTYPE_3G;
							break;
						}
						}
						break;
					}
					}
				}
			}
		}
		return type;
	}

	/**
	 * Called from connectionReceiver.onReceive, which runs on the thread the receiver was
	 * registered to deliver on; by default that is the main thread.
	 */
	public interface PlayerNetworkMoniterListener {
		void onChangedToMobileNetwork();
		void onChangedToWifi();
	}
}
