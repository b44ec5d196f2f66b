package com.brivazo.uni.fingerprint;

import android.content.Context;

import com.brivazo.fingerprint.FingerPrint;

/**
 * Shares one static FingerPrint across the process; each collect call installs a new network pair
 * bound to it first, and the getters read the token and id that a successful upload stored there.
 */
public class FingerPrintUni {

    private static FingerPrint fingerPrint = new FingerPrint();

    public static void collect(Context context) {
        // The delegate gets the same shared instance, so its onSuccess sets the token that
        // getToken returns.
        fingerPrint.setNetwork(new DFNetworkImplUni(), new DFNetworkDelegateUni(fingerPrint));
        fingerPrint.collect(context);
    }

    public static void collect(String fpFeaturesString, Context context) {
        fingerPrint.setNetwork(new DFNetworkImplUni(), new DFNetworkDelegateUni(fingerPrint));
        fingerPrint.collect(fpFeaturesString, context);
    }

    public static String getToken() {
        return fingerPrint.getToken();
    }

    public static String getID() {
        return fingerPrint.getID();
    }

}
