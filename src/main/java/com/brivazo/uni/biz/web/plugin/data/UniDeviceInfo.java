/*
 * Builds a snapshot of device and app facts as strings for web code to read. The constructor fills
 * every public field once: OS release, device id, model, network type, app version code and screen
 * size. Each field starts as an empty string and is not refreshed later.
 */
package com.brivazo.uni.biz.web.plugin.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;

import java.net.URLEncoder;

public class UniDeviceInfo {
    public String platform = "";
    // android version
    public String version = "";
    // device id
    public String deviceID = "";
    // device model
    public String model = "";
    // network type
    // 1-mobile;2-wifi.
    public String networkType = "";
    // app version
    public String appVersion = "";
    // screen width
    public String screenWidth = "";
    // screen height
    public String screenHeight = "";

    public UniDeviceInfo(Context context) {
        this.platform = "android";
        // The single-argument URLEncoder.encode uses the platform default charset; digits and dots
        // pass through unchanged, while spaces become '+'.
        this.version = URLEncoder.encode(Build.VERSION.RELEASE);
        try {
            // If the device id lookup throws, the id falls back to "default".
            this.deviceID = MGInfo.getDeviceId();
        } catch (Exception e) {
            this.deviceID = "default";
        }
        this.model = Build.MODEL;
        // "2" only when the active network is Wi-Fi; mobile data, other types and no network at
        // all report "1".
        this.networkType = isWifi() ? "2" : "1";
        this.appVersion = String.valueOf(MGInfo.getVersionCode());
        this.screenWidth = String.valueOf(ScreenTools.instance().getScreenWidth());
        this.screenHeight = String.valueOf(ScreenTools.instance().getScreenHeight());
    }

    /**
     * Reads the active network from the application context obtained through
     * ApplicationContextGetter, not from the constructor's context; any exception yields false.
     */
    public static boolean isWifi() {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContextGetter.instance()
                    .get()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                if (networkinfo != null &&
                        (ConnectivityManager.TYPE_WIFI == networkinfo.getType())) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
