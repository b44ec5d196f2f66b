/*
 * Groups stateless static helpers. They map mobile network types to coarse classes, find a local
 * IPv4 address, check the debuggable flag, turn URI query strings into maps, resolve picked media
 * to file paths and render a timestamp as short relative Chinese text. The network-class constants
 * here are the values AMNetworkInfo caches and returns. Several helpers turn bad input or failures
 * into an empty map, an empty string or null instead of throwing.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers: network class, local IP, debug build, URI parameters, media paths, time text.
 */
public final class AMUtils {
    /**
     * Values 4 and 5 are not mobile classes: they mark wifi and no connection, and AMNetworkInfo
     * returns them rather than getNetworkClass.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    public static final int NETWORK_CLASS_WIFI = 4;
    public static final int NETWORK_CLASS_NONE = 5;

    private AMUtils() {
    }

    /**
     * The class of a mobile network type (TelephonyManager.NETWORK_TYPE_*).
     */
    public static int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            // Any type not listed above, including ones newer than LTE, ends up as unknown.
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return AMNetworkInfo.isNetworkConnected();
    }

    /**
     * The first IPv4 address of this device that isn't loopback; "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Takes the first match in interface and address enumeration order, so with both wifi
            // and mobile interfaces up, which address comes back depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The query parameters of the URI.
     */
    public static Map<String, String> getUriParams(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        // An opaque URI such as a mailto link has no hierarchical query, and
        // getQueryParameterNames would throw on it, so it and null both give an empty, mutable
        // map.
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // For a repeated name only the first value is kept, and a null value is stored as an
            // empty string.
            params.put(name, value == null ? "" : value);
        }
        return params;
    }

    public static Map<String, String> parseUri(String uri) {
        return TextUtils.isEmpty(uri) ? new HashMap<String, String>() : getUriParams(Uri.parse(uri));
    }

    /**
     * The query parameters of the URI string, values URL-decoded.
     */
    public static Map<String, String> parseUriDecode(String uri) {
        return parseUri(uri);
    }

    /**
     * The file path of a picked media URI: a file URI's path, or the DATA column of a content URI.
     */
    public static String getMediaFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path; any other scheme goes through the content
        // resolver's DATA column, which gives null when the query finds no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Both times in seconds: "n分钟前" within the hour (when moreDetail), "HH:mm" today,
     * "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getLongTime2DateDesc(long targetTimeInSecond, long nowTimeInSecond, boolean moreDetail) {
        // Inputs are seconds and are scaled to milliseconds. sinceMidnight is how far now is past
        // local midnight, so comparing the gap with it tells today from yesterday.
        long target = targetTimeInSecond * 1000;
        long now = nowTimeInSecond * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        long sinceMidnight = (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND)) * 1000L;
        Date date = new Date(target);
        // Example: with now at 00:30 and the target at 23:50 the day before, the gap is 40 minutes
        // but sinceMidnight is 30, so this branch is skipped and the result is 昨天 23:50, not
        // 40分钟前.
        if (now - target < sinceMidnight) {
            if (moreDetail) {
                // A target later than now gives 1分钟前 instead of a negative count.
                if (now - target < 0) {
                    return "1分钟前";
                }
                if (now - target < 60 * 60 * 1000) {
                    // Counts whole minutes, rounded down: a gap of 150 seconds gives 2分钟前, and
                    // under a minute gives 0分钟前.
                    return (now - target) / 60000 + "分钟前";
                }
            }
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (now - target < sinceMidnight + 24 * 3600 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(target);
        // Before yesterday, the calendar year decides: the same year keeps month, day and time,
        // while other years show only the date.
        if (targetCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
