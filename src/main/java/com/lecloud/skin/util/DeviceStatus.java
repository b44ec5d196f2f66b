/*
 * Reads battery level, clock time and Wi-Fi state for display. Each query comes in two forms: a
 * static method that reads fresh system values on every call, and an instance method. The instance
 * methods use the battery intent, time format setting and ConnectivityManager that the constructor
 * captures once. It also formats a second count as hh:mm:ss.
 */
package com.lecloud.skin.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class DeviceStatus {


    /**
     * 充电中返回120，否则返回电量百分比
     */
    public static int readBatteryPercent(Context context) {
        // Passing a null receiver registers nothing. It only returns the last sticky battery
        // broadcast, so there is nothing to unregister later.
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        // The value 120 lies outside 0–100, which lets callers tell "charging" apart from a real
        // percentage.
        if (isCharging)
            return 120;
        else {
            // Integer math truncates the result: level 45 with scale 100 gives 45, and level 7
            // with scale 9 gives 77. A scale of 0 would throw ArithmeticException.
            return batteryIntent.getExtras().getInt("level") * 100
                    / batteryIntent.getExtras().getInt("scale");
        }
    }

    NetworkInfo[] networkInfos;
    IntentFilter batteryFilter;
    Calendar calendar;
    Intent batteryIntent;
    Bundle batteryExtras;
    ContentResolver resolver;
    String timeFormat;
    ConnectivityManager connectivityManager;

    public DeviceStatus(Context context) {
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        calendar = Calendar.getInstance();
        // Battery data is a snapshot taken here. getBatteryPercent keeps returning these values
        // for the life of this instance.
        batteryIntent = context.registerReceiver(null, batteryFilter);
        batteryExtras = batteryIntent.getExtras();
        resolver = context.getContentResolver();
        // The 12/24-hour setting is also read only once, so formatClockTime does not see later
        // changes.
        timeFormat = Settings.System.getString(resolver, Settings.System.TIME_12_24);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 充电中返回120，否则返回电量百分比
     */
    public int getBatteryPercent() {
        final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        if (isCharging)
            return 120;
        else {
            // Uses the same 120-or-percentage rule as readBatteryPercent, but reads the extras
            // captured in the constructor.
            return batteryExtras.getInt("level") * 100 / batteryExtras.getInt("scale");
        }
    }

    public static String getClockTime(Context context) {

        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        String timeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        int hourOfDay = 0;
        // Anything other than the string "24", including null, selects the 12-hour branch.
        if (timeFormat != null && timeFormat.equals("24")) {

            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // Calendar.HOUR runs from 0 to 11, so 12:30 noon prints as "00:30".
            hourOfDay = calendar.get(Calendar.HOUR);
        }
        // The "%02d" format pads to two digits, so 9 hours and 5 minutes give "09:05".
        return String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }

    public String formatClockTime() {
        // The shared calendar is reset to the current time on each call, because it was created
        // once in the constructor.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int minute = calendar.get(Calendar.MINUTE);
        int hourOfDay = 0;
        if (timeFormat != null && timeFormat.equals("24")) {

            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hourOfDay = calendar.get(Calendar.HOUR);
        }
        return String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }

    /**
     * 目前Wi-Fi网络状态暂定70，非Wi-Fi状态未知，所以返回100
     *
     * @param context
     */
    public static int getNetworkLevel(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // Only a connected network whose type name is exactly "WIFI" returns 70. A
                    // null manager, a null array, or no such network all fall through to 100.
                    if (networkInfos[i].getTypeName().equals("WIFI")
                            && networkInfos[i].isConnected()) {
                        return 70;
                    }
                }
            }
        }
        return 100;
    }

    public int queryNetworkLevel() {
        if (connectivityManager != null) {
            // Stores the latest network list in the field before scanning it with the same rule as
            // getNetworkLevel.
            networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getTypeName().equals("WIFI")
                            && networkInfos[i].isConnected()) {
                        return 70;
                    }
                }
            }
        }
        return 100;
    }

    public static String formatDuration(int mDuration) {

        StringBuilder sFormatBuilder = new StringBuilder();
        Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
        try {
            // The input is in seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds,
            // shown as "01:02:05".
            int seconds = mDuration % 60;
            int minutes = (mDuration / 60) % 60;
            // Hours are not capped at 24, so 90000 gives "25:00:00".
            int hours = mDuration / 3600;
            sFormatBuilder.setLength(0);
            return sFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } finally {
            // Closing in finally still runs after the formatted string has been built for the
            // return.
            sFormatter.close();
        }
    }

}
