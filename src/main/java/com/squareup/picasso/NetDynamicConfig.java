/*
 * Holds network tuning values in a process-wide instance that is created lazily: a connect timeout
 * in milliseconds (default 5000) and a retry count (default 4). Each getter logs its value at
 * warning level every time it is read.
 */
package com.squareup.picasso;

import android.util.Log;

public class NetDynamicConfig {
    private static final String TAG = "NetDynamicConfig";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile NetDynamicConfig single;
    int netConnectTime;
    int netRetryCount;

    /**
     * The constructor is public, so callers can also create separate instances that getInstance
     * never returns.
     */
    public NetDynamicConfig() {
        this.netRetryCount = 4;
        this.netConnectTime = 5000;
    }

    public static NetDynamicConfig getInstance() {
        if (NetDynamicConfig.single == null) {
            synchronized (NetDynamicConfig.class) {
                if (NetDynamicConfig.single == null) {
                    NetDynamicConfig.single = new NetDynamicConfig();
                }
            }
        }
        return NetDynamicConfig.single;
    }


    public int getNetConnectTime() {
        Log.w(TAG, "the connectime is " + this.netConnectTime + "ms");
        return this.netConnectTime;
    }

    public void setNetConnectTime(int netConnectTime) {
        this.netConnectTime = netConnectTime;
    }


    public int getNetRetryCount() {
        Log.w(TAG, "the retry count from dymanic config is " + this.netRetryCount);
        return this.netRetryCount;
    }

    public void setNetRetryCount(int netRetryCount) {
        this.netRetryCount = netRetryCount;
    }
}
