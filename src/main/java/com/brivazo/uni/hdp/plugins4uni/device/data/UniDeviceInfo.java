/*
 * Collects device and app values as strings in public fields so Gson can write them straight to
 * JSON. The constructor fills every field at once, and isWifi checks the active network type.
 */
package com.brivazo.uni.hdp.plugins4uni.device.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;

import java.net.URLEncoder;

public class UniDeviceInfo {

	//设备类型，默认为android
	public String platform = "";
	//版本号
	public String version = "";
	//设备id
	public String deviceID = "";
	//设备型号
	public String model = "";
	//网络连接类型, 1为非wifi, 2为wifi
	public String networkType = "";
	//应用版本号，versionCode
	public String appVersion = "";
	//屏幕宽度
	public String screenWidth = "";
	//屏幕高度
	public String screenHeight = "";

	public UniDeviceInfo(Context context) {
		// reference the hot patch marker class
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {}
		platform = "android";
		// Build.VERSION.RELEASE is URL-encoded with the platform default encoding, so "8.1.0"
		// stays "8.1.0" while spaces would become "+".
		version = URLEncoder.encode(android.os.Build.VERSION.RELEASE);
		try {
			deviceID = MGInfo.getDeviceId();
		} catch (Exception e) {
			// The device id falls back to "default" when the lookup throws.
			deviceID = "default";
		}
		model = Build.MODEL;
		// "2" means WiFi, and "1" covers every other case, including no active network.
		networkType = isWifi() ? "2" : "1";
		appVersion = String.valueOf(MGInfo.getVersionCode());
		screenWidth = String.valueOf(ScreenTools.instance().getScreenWidth());
		screenHeight = String.valueOf(ScreenTools.instance().getScreenHeight());
	}

	/**
	 * Uses the application context from ApplicationContextGetter rather than the constructor's
	 * context, and returns false on any exception or missing network.
	 */
	public static boolean isWifi() {
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) ApplicationContextGetter.instance().get().getSystemService(ApplicationContextGetter.instance().get().CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					if (ConnectivityManager.TYPE_WIFI == mNetworkInfo.getType())
						return true;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}
}
