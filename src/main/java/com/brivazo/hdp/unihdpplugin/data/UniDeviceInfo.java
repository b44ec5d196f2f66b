/*
 * Collects a snapshot of device and app attributes into public string fields, all filled in by the
 * constructor; the Wi-Fi check is also exposed as a static helper.
 */
package com.brivazo.hdp.unihdpplugin.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;

import java.net.URLEncoder;

public class UniDeviceInfo {
    public String platform; 		 //平台-Android:android;iOS:ios
    public String version; 			//系统版本
    public String deviceID; 		//设备id
    public String model; 		   //设备型号
    /**
     * Set by the constructor to "2" when the active network is Wi-Fi and "1" otherwise, including
     * when there is no active network or the check fails.
     */
    public String networkType; 	  //网络类型（１数据网络、	２wifi）
    public String appVersion; 	 //应用版本
    public String screenWidth; 	//屏幕宽度
    public String screenHeight; //屏幕高度
    
    public UniDeviceInfo(Context context)
    {
		platform = "";
		version = "";
		deviceID = "";
		model = "";
		networkType = "";
		appVersion = "";
		screenWidth = "";
		screenHeight = "";
		
		platform = "android";
		// The one-argument URLEncoder.encode turns a space into '+', so a release string such as
		// "8.1 Go" is stored as "8.1+Go".
		version = URLEncoder.encode(Build.VERSION.RELEASE);

		try
		{
			deviceID = MGInfo.getDeviceId();
		}
		catch( Exception e )
		{
			// Any exception from the device-id lookup falls back to the literal "default", so a
			// failing lookup still leaves a non-empty id.
			deviceID = "default";
		}
		
		model = Build.MODEL;
	    networkType = isWifi()?"2":"1";	
        appVersion = String.valueOf(MGInfo.getVersionCode());
        screenWidth = String.valueOf(ScreenTools.instance().getScreenWidth());
        screenHeight = String.valueOf(ScreenTools.instance().getScreenHeight());
    }
    
    /**
     * 判断是否为WiFi
     */
    public static boolean isWifi() {
        // Stays false unless the active network reports TYPE_WIFI; a missing manager, no active
        // network or any exception all yield false.
        boolean result = false;

        try {
            ConnectivityManager manager = (ConnectivityManager) ApplicationContextGetter.instance().get()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info != null) {
                    if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {

        }

        return result;
    }
    
}
