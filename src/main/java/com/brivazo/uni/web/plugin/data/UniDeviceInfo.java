/*
 * Collects a snapshot of the device and app for the web plugin as strings: the OS name, the
 * SysInfo system value, a device id, the model, a network code, the app version code and the
 * screen size in pixels. Every value is read once in the constructor from the UniApp.sApp context,
 * so that context must already exist.
 */
package com.brivazo.uni.web.plugin.data;

import android.os.Build;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;
import com.ixronex.utils.SysInfo;
import com.brivazo.uni.app.UniApp;

public class UniDeviceInfo {
    public String platform = "";
    public String version = "";
    public String deviceID = "";
    public String model = "";
    public String networkType = "";
    public String appVersion = "";
    public String screenWidth = "";
    public String screenHeight = "";

    public UniDeviceInfo() {
        this.platform = "android";
        this.version = SysInfo.M_SYS;
        try {
            // If reading the device id throws, the id becomes the literal "default" so
            // construction still finishes.
            this.deviceID = MGInfo.getDeviceId(UniApp.sApp);
        } catch (Exception e) {
            this.deviceID = "default";
        }

        this.model = Build.MODEL;
        this.networkType = SysInfo.isWifi(UniApp.sApp) ? "2" : "1"; // 1: 非WIFI，2: WIFI
        // The numeric version code is stored as text, like the screen sizes below, so every field
        // is a String.
        this.appVersion = String.valueOf(MGInfo.getVersionCode(UniApp.sApp));
        this.screenWidth = String.valueOf(ScreenTools.instance(UniApp.sApp).getScreenWidth());
        this.screenHeight = String.valueOf(ScreenTools.instance(UniApp.sApp).getScreenHeight());
    }
}
