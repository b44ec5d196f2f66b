/*
 * Tracks the battery charge percentage by listening for the system's battery-changed broadcast on
 * the context held by MGJAppMate; getCurrentPower returns 0 until the first broadcast arrives.
 * That broadcast is sticky, so the current state normally arrives right after registerBroadcast.
 */
package com.brivazo.appmate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivazo.appmate.core.MGJAppMate;

import java.io.Serializable;

/**
 * 电池电量计算类
 *
 */
public class BatteryHelper extends BroadcastReceiver implements Serializable {

    // 当前电量
    private int currentPower;

    public BatteryHelper() {
        currentPower = 0;
    }

    public int getCurrentPower() {
        return currentPower;
    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        // 注册电池监听器
        IntentFilter batteryFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        MGJAppMate.getInstance().getContext().registerReceiver(this, batteryFilter);
    }

    /**
     * 取消注册广播
     */
    public void unregisterBroadcast() {
        // Exceptions are ignored, so calling this without a prior registration has no effect.
        try {
            MGJAppMate.getInstance().getContext().unregisterReceiver(this);
        } catch (Exception localException) {
        }
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        int currentLevel = paramIntent.getExtras().getInt("level");
        int totalLevel = paramIntent.getExtras().getInt("scale");
        // Integer math gives a truncated whole percentage: level 33 of scale 70 gives 3300 / 70 =
        // 47.
        currentPower = currentLevel * 100 / totalLevel;
    }
}
