/*
 * Wraps three private SharedPreferences files, fetching the file from the Context again on every
 * call. One file takes four push fields (three strings and a long) in a single edit and can be
 * wiped as a whole. A second holds single string entries, and a third is only read here, as
 * booleans. Callers choose the keys, with MESSAGEID, PUSHTIME, PAYLOAD and TASKID offered as names
 * for the four-field batch.
 */
package com.bellano.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static final String CHANNEL_PREFERENCE_NAME = "push_getui";

    public final static String MESSAGEID = "messageid";
    public final static String PUSHTIME = "pushtime";
    public final static String PAYLOAD = "payload";
    public final static String TASKID = "taskid";
    /**
     * One day in milliseconds plus one: 24*60*60*1000 is 86,400,000, so the value is 86,400,001.
     * The product fits in an int before it widens to long.
     */
    public final static long ALLOW_TIME_INTERVAL = 24 * 60 * 60 * 1000 + 1;

    public static String getGetuiData(Context context, String key) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both read back as "".
        return pushSharedPreferences.getString(key, "");
    }

    public static void saveGetuiData(Context context, String key1, String value1, String key2, String value2 ,String key3, String value3, String key4, long value4) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // All four puts go through one editor, so they appear in memory together; apply writes to
        // disk in the background.
        pushSharedPreferences.edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).putLong(key4, value4).apply();
    }

    public static void clearGetuiData(Context context) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME, Context.MODE_PRIVATE);
        pushSharedPreferences.edit().clear().apply();
    }

    private static final String CHANNEL_PREFERENCE_NAME1 = "mi_getui";

    public static String getMiData(Context context, String key) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME1, Context.MODE_PRIVATE);
        return pushSharedPreferences.getString(key, "");
    }

    public static void saveMiData(Context context, String key1, String value1) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME1, Context.MODE_PRIVATE);
        // Unlike the batch save above, commit writes to disk on the calling thread; its boolean
        // result is not read.
        pushSharedPreferences.edit().putString(key1, value1).commit();
    }

    public static void clearMiData(Context context) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME1, Context.MODE_PRIVATE);
        pushSharedPreferences.edit().clear().commit();
    }

    private static final String CHANNEL_PREFERENCE_NAME2 = "push_screen";

    public static boolean getScreenStatus(Context context, String key) {
        SharedPreferences pushSharedPreferences = context.getSharedPreferences(CHANNEL_PREFERENCE_NAME2, Context.MODE_PRIVATE);
        // A key that was never written reads as true.
        return pushSharedPreferences.getBoolean(key, true);
    }
}
