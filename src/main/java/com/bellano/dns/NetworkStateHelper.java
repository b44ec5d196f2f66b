/*
 * Keeps one process-wide snapshot of the current connection in public fields. processNetwork
 * clears the fields, then fills them from ConnectivityManager and, for mobile data, from
 * TelephonyManager, so callers read them after calling it. getCustomCarrierName joins a carrier
 * name and a network class into one label.
 */
package com.bellano.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixronex.utils.AMUtils;

/**
 * The network the device is on now: wifi or cellular, and for cellular its carrier and class.
 * processNetwork() reads it anew.
 */
public final class NetworkStateHelper {
    private static NetworkStateHelper sInstance;
    private final Context mContext;

    public boolean isWifi = false;
    public boolean isCellular = false;
    public String carrierName = "";
    public String networkClass = "";

    private NetworkStateHelper(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetworkStateHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkStateHelper(context);
        }
        return sInstance;
    }

    public synchronized void processNetwork() {
        // Resetting first means a disconnected network or a failed read leaves no values from an
        // earlier call.
        isWifi = false;
        isCellular = false;
        carrierName = "";
        networkClass = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return;
            }
            // Types other than wifi and mobile leave both flags false.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isCellular = true;
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager or a null operator name gives "".
                carrierName = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
                // Subtypes that map to none of the three classes leave networkClass as "".
                switch (AMUtils.getNetworkClass(info.getSubtype())) {
                    case AMUtils.NETWORK_CLASS_2_G:
                        networkClass = "2G";
                        break;
                    case AMUtils.NETWORK_CLASS_3_G:
                        networkClass = "3G";
                        break;
                    case AMUtils.NETWORK_CLASS_4_G:
                        networkClass = "4G";
                        break;
                    default:
                        networkClass = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The carrier as the IP service names it: the carrier's name with its network class, e.g.
     * "CMCC_4G"; the name alone when the class is unknown.
     */
    public static String getCustomCarrierName(String carrier, String networkClass) {
        // An empty or null class returns the carrier unchanged, which may itself be null.
        if (TextUtils.isEmpty(networkClass)) {
            return carrier;
        }
        return carrier + "_" + networkClass;
    }
}
