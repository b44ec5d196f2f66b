/*
 * Picks the network type to use. A type forced on the Picasso instance wins first, then the cached
 * currentNetType, and ConnectivityManager is asked only when nothing is cached. When the system
 * lookup finds wifi or mobile connected, it stores that type in both static fields, so later calls
 * return the cached value without asking again. With no known connection it falls back to the last
 * seen type and then to mobile.
 */
package com.squareup.picasso;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtil {

    public enum NetworkType {
        wifi,
        mobile, NONE
    }

    /**
     * Both fields are public and writable; if currentNetType is set to NONE, the method answers
     * with lastNetType, or mobile when that is null.
     */
    public static NetworkType lastNetType = null;
    public static NetworkType currentNetType = null;

    public static NetworkType getCurrentNetType(Context context) {
        NetworkType res = null;
        if (Picasso.with(context).getEnforceNetType() != null) {
            res = Picasso.with(context).getEnforceNetType();
        } else if (currentNetType != null) {
            if (currentNetType != NetworkType.NONE) {
                res = currentNetType;
            } else if (lastNetType != null) {
                res = lastNetType;
            } else {
                res = NetworkType.mobile;
            }
        } else {
            // "connectivity" is the connectivity service name; network types 1 and 0 are the
            // platform's wifi and mobile constants.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo wifiInfo = connManager.getNetworkInfo(1);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(0);
            if ((wifiInfo != null) && (wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                lastNetType = NetworkType.wifi;
                res = NetworkType.wifi;
                currentNetType = NetworkType.wifi;
            } else if ((mobileInfo != null) && (mobileInfo.getState() == NetworkInfo.State.CONNECTED)) {
                lastNetType = NetworkType.mobile;
                res = NetworkType.mobile;
                currentNetType = NetworkType.mobile;
            } else if (lastNetType != null) {
                res = lastNetType;
            } else {
                res = NetworkType.mobile;
            }
        }
        return res;
    }
}
