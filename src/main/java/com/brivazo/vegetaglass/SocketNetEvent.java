/*
 * Describes one request made over the long connection and writes it out as one tab-separated line
 * ending in a newline: event times, device and user ids, version, path, codes, cost, sizes,
 * network, adjust, server ip, api version, error and the extra map as JSON.
 */
package com.brivazo.vegetaglass;

import java.util.HashMap;

/**
 * A request over the long connection; as NetEvent, plus server ip and api version.
 */
public class SocketNetEvent extends VegetaglassEvent {

    public String mRequestPath;
    public int mSysCode;
    public long mRequestCostTime;
    public int mRequestSize;
    public int mResponseSize;
    public int mBizCode;
    public String error;
    public String serverip;
    public String apiver;
    public String ver;

    @Override
    public String toString() {
        // A null extra is replaced by an empty map, which the event then keeps, so map2Json always
        // gets a map.
        if (extra == null) {
            extra = new HashMap<String, Object>();
        }
        StringBuilder sb = new StringBuilder();
        // The column order is the append order; a null error gives an empty column, but other null
        // strings such as ver or serverip come out as the text null.
        sb.append(mEventTimestamp).append("\t").append(mStartDeviceTimestamp).append("\t")
                .append(mEventType.type).append("\t").append(getDeviceID()).append("\t")
                .append(getUserID()).append("\t").append(ver).append("\t")
                .append(mRequestPath).append("\t").append(mSysCode).append("\t")
                .append(mBizCode).append("\t").append(mRequestCostTime).append("\t")
                .append(mRequestSize).append("\t").append(mResponseSize).append("\t")
                .append(network).append("\t").append(mAdjust).append("\t")
                .append(serverip).append("\t").append(apiver).append("\t")
                .append(error == null ? "" : error).append("\t")
                .append(map2Json(extra)).append("\n");
        return sb.toString();
    }
}
