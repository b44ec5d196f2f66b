package com.brivazo.vegetaglass;

import android.content.Context;

import com.ixronex.utils.MGInfo;

/**
 * Who sends: device id, channel source, app version, and the start of the current session.
 */
public class TrackData {

    /** Seconds; set again by startDevice. */
    public long mTimestamp;

    private String mDeviceID;
    private String mSource;
    private String mVersionName;

    public static TrackData build(Context context, String source, String versionName) {
        TrackData data = new TrackData();
        data.mDeviceID = MGInfo.getDid();
        data.mSource = source;
        data.mVersionName = versionName;
        data.mTimestamp = System.currentTimeMillis() / 1000;
        return data;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getSource() {
        return mSource;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
