/*
 * Answers whether a network is connected and which class it belongs to, reading the active network
 * through the application context that ApplicationContextGetter finds. The class is cached in a
 * static field. Until registerNetworkBroadcast has run, each query reads it afresh; after that, a
 * connectivity receiver refreshes the cached value. A failure anywhere along the way yields false
 * or the unknown class rather than an exception.
 */
package com.ixronex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current network: connected or not, and its class (AMUtils.getNetworkClass), kept up to date
 * by a connectivity receiver once registered.
 */
public final class AMNetworkInfo {
    /**
     * -1 means no class has been read yet; real values are the AMUtils NETWORK_CLASS constants,
     * which are all zero or above.
     */
    private static int sNetworkType = -1;
    private static boolean sRegistered = false;

    private AMNetworkInfo() {
    }

    private static NetworkInfo activeNetwork() {
        Context context = ApplicationContextGetter.instance().get();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        try {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The class of the current network: see AMUtils.getNetworkClass.
     */
    public static int getCurNetworkType() {
        // Before registration nothing refreshes the cache, so it must be read on every call; after
        // registration, only a still-unset value is read here.
        if (!sRegistered || sNetworkType < 0) {
            sNetworkType = readNetworkType();
        }
        return sNetworkType;
    }

    private static int readNetworkType() {
        try {
            NetworkInfo info = activeNetwork();
            // A missing or disconnected network gives the none class, which is distinct from
            // unknown, the result returned when an exception occurs.
            if (info == null || !info.isConnected()) {
                return AMUtils.NETWORK_CLASS_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return AMUtils.NETWORK_CLASS_WIFI;
            }
            return AMUtils.getNetworkClass(info.getSubtype());
        } catch (Exception e) {
            return AMUtils.NETWORK_CLASS_UNKNOWN;
        }
    }

    public static void registerNetworkBroadcast(Context context) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sNetworkType = readNetworkType();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The carrier's name; "" when there is no SIM.
     */
    public static String getProvidersName(TelephonyManager telephonyManager) {
        try {
            String name = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
