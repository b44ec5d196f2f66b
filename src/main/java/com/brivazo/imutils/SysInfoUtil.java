/*
 * Static readers for device and app details: the default locale's language, the build display
 * string, the device model, the app's version name and the SDK level.
 */
package com.brivazo.imutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class SysInfoUtil {
    
    public static String getLocalLanguage() {
        // "zh" is returned only if reading the default locale throws.
        String locale = "zh";
        try {
            locale = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    /**
     * 获取设备显示版本
     * @return   设备显示版本
     */
    public static String getAndroidDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取设备名
     * @return   设备名
     */
    public static String getAndroidDevices() {
        return Build.MODEL;
    }

    /**
     * Returns an empty string when the package lookup throws or the version name is empty.
     */
    public static String getAppVersion(Context ctx) {
        String version = "";
        try {
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (!TextUtils.isEmpty(packInfo.versionName)) {
                version = packInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getAndroidVersion() {
        // An integer API level, for example 21 on Android 5.0.
        return Build.VERSION.SDK_INT;
    }
}
