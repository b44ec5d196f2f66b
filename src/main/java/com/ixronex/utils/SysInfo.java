/*
 * Gives fixed device and system strings, an app name set by the caller, the wifi state, the
 * Android ID and a root check; the hardware identifiers always come back empty. Getters without a
 * context argument use the application context from ApplicationContextGetter.
 */
package com.ixronex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * What the device and the system are.
 */
public final class SysInfo {
    /** System, e.g. "Android 14". */
    public static final String M_SYS = "Android " + Build.VERSION.RELEASE;
    /** Device, e.g. "Google_Pixel". */
    public static final String INFO = Build.MANUFACTURER + "_" + Build.MODEL;

    /**
     * Empty until setAppName is called; null is stored as an empty string, so getAppName never
     * returns null.
     */
    private static String sAppName = "";

    private SysInfo() {
    }

    public static int OSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void setAppName(String appName) {
        sAppName = appName == null ? "" : appName;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static boolean isWifi() {
        return isWifi(ApplicationContextGetter.instance().get());
    }

    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only a connected network of wifi type counts; a null context or missing service is
            // caught and reported as false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The system hands apps no IMEI, MAC or serial number any more: these are "".
     */
    public static String getImei() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getSerialNumber() {
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing value or a null context gives an empty string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRoot() {
        // True when an su binary exists in either of these two system folders; no other location
        // is checked.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
