/*
 * On each broadcast, reads the active network from ConnectivityManager, reduces it to a
 * NetworkClassEnum and writes two keys into the default MState: mw-nq with the class text and
 * mw-net with the type name. MStateImpl reads these back through getNetworkQuality and
 * getNetworkType.
 */
package com.brivazo.mwpsdk.mstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Keeps the network type (mw-net) and class (mw-nq) of the default MState up to date.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // info stays null when the service is missing or the lookup throws a RuntimeException, and
        // both keys are then written as "none".
        NetworkInfo info = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (RuntimeException ignored) {
        }
        NetworkClassEnum netClass = classOf(info);
        MState.getMStateDefault().putString("mw-nq", netClass.getNetClass());
        // The type name is taken even when the network is not connected, so a disconnected Wi-Fi
        // network gives mw-nq "none" but mw-net its type name, for example "WIFI".
        MState.getMStateDefault().putString("mw-net", info == null ? "none" : info.getTypeName());
    }

    private static NetworkClassEnum classOf(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkClassEnum.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkClassEnum.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkClassEnum.NET_UNKONWN;
        }
        // Mobile subtypes are grouped by generation: for example, HSPA gives "3g" and LTE gives
        // "4g". Any subtype not listed, including a newer one, gives "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkClassEnum.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkClassEnum.NET_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkClassEnum.NET_3G;
            default:
                return NetworkClassEnum.NET_UNKONWN;
        }
    }
}
