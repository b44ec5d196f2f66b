package com.brivazo.env.checker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the device's environment looks like to a security check: rooted, an emulator, a VPN in
 * use, mock locations allowed. Each check answers false when it cannot tell.
 */
public final class EnvChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
    };

    private EnvChecker() {
    }

    /**
     * A su binary in one of the usual places, or a system built with test keys.
     */
    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The build names of the SDK emulators (goldfish/ranchu hardware, generic fingerprints, sdk
     * products).
     */
    public static boolean isEmulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || product.equals("sdk")
                || product.startsWith("sdk_")
                || product.contains("_sdk")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"));
    }

    /**
     * The active network goes through a VPN, or a tunnel interface (tun, ppp) is up.
     */
    public static boolean vpnEnabled(Context context) {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = manager == null ? null : manager.getActiveNetwork();
                NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            } catch (SecurityException e) {
                // without ACCESS_NETWORK_STATE the interfaces below still tell
            }
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && name != null
                        && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no interfaces to look at
        }
        return false;
    }

    /**
     * The developer setting that allows mock locations is on.
     */
    @SuppressWarnings("deprecation")
    public static boolean mockLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
