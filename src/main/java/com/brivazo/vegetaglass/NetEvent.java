/*
 * Holds one HTTP request's measures and formats them as one tab-separated line ending in a
 * newline. The line starts with the base event's timestamps, type, device and user, then this
 * request's fields, and ends with the extra map as JSON. The fields are public and filled by the
 * code that builds the event. EventData appends this toString result for the log file.
 */
package com.brivazo.vegetaglass;

import java.util.HashMap;

/**
 * An HTTP request: path, status, cost and sizes.
 */
public class NetEvent extends VegetaglassEvent {

    public String mRequestPath;
    public int mSysCode;
    public long mRequestCostTime;
    public int mRequestSize;
    public int mResponseSize;
    public String mBizCodeStr;
    public String error;
    public String ver;

    /**
     * eventTimestamp	startDeviceTimestamp	type	deviceID	userID	ver	path	sysCode	bizCode	cost
     * requestSize	responseSize	network	adjust	error	extra
     */
    @Override
    public String toString() {
        // A null extra is replaced by an empty map in the event itself, so map2Json always
        // receives a map, and later readers of extra see the new map too.
        if (extra == null) {
            extra = new HashMap<String, Object>();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(mEventTimestamp).append("\t").append(mStartDeviceTimestamp).append("\t")
                .append(mEventType.type).append("\t").append(getDeviceID()).append("\t")
                .append(getUserID()).append("\t").append(ver).append("\t")
                .append(mRequestPath).append("\t").append(mSysCode).append("\t")
                .append(mBizCodeStr).append("\t").append(mRequestCostTime).append("\t")
                .append(mRequestSize).append("\t").append(mResponseSize).append("\t")
                .append(network).append("\t").append(mAdjust).append("\t")
                .append(error == null ? "" : error).append("\t")
                .append(map2Json(extra)).append("\n");
        return sb.toString();
    }
}
