/*
 * Captures the device a tracking session runs on. build reads the OS version, model, root state,
 * connection type, screen size and network operator once. toString joins these with the TrackData
 * device id, start time, source and version into one line. The fields are snapshots, so a later
 * change in the network is not reflected unless build runs again. toString reads the TrackData
 * given to build; an instance made with the constructor has none.
 */
package com.brivazo.vegetaglass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixronex.utils.MGInfo;

/**
 * The device a session runs on; toString gives the '|'-separated line sent by startDevice.
 */
public class DeviceData {

    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_MOBILE = 1;
    public static final int CONNECT_WIFI = 2;

    public String mOSVersion;
    public String mDeviceModel;
    public boolean isRoot;
    public int mConnectType;

    private TrackData mTrackData;
    private int mHeight;
    private int mWidth;
    private String mOperator;

    public static DeviceData build(Context context, TrackData trackData) {
        DeviceData data = new DeviceData();
        data.mTrackData = trackData;
        data.mOSVersion = MGInfo.getOSVersion();
        data.mDeviceModel = Build.MODEL;
        data.isRoot = MGInfo.isRoot();
        data.mConnectType = getConnectivityType(context);
        // The metrics are those at build time, so they follow the orientation then. Height comes
        // first: a portrait 1080 by 1920 screen gives 1920x1080.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.mHeight = dm.heightPixels;
        data.mWidth = dm.widthPixels;
        try {
            data.mOperator = MGInfo.getProviderName(context);
        } catch (Throwable e) {
            data.mOperator = "";
        }
        return data;
    }

    /**
     * CONNECT_WIFI, CONNECT_MOBILE or CONNECT_NONE.
     */
    public static int getConnectivityType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONNECT_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONNECT_WIFI : CONNECT_MOBILE;
    }

    public String getHeightxWidth() {
        return mHeight + "x" + mWidth;
    }

    public String getOperator() {
        // A null operator prints as empty rather than "null" in the line.
        return mOperator == null ? "" : mOperator;
    }

    /**
     * deviceID|startTimestamp|source|version|model|osVersion|root|heightxwidth|operator|connectType
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The root flag prints as true or false, and the connection as 0, 1 or 2, the values of
        // the CONNECT_ constants.
        sb.append(mTrackData.getDeviceID()).append("|").append(mTrackData.mTimestamp).append("|")
                .append(mTrackData.getSource()).append("|").append(mTrackData.getVersionName()).append("|")
                .append(mDeviceModel).append("|").append(mOSVersion).append("|").append(isRoot).append("|")
                .append(getHeightxWidth()).append("|").append(getOperator()).append("|").append(mConnectType);
        return sb.toString();
    }
}
