/*
 * Turns warning messages sent inside the app into log items under the provider name "warn".
 * registerBroadcast listens for the local action com.brivazo.broadcast.warning and logs a value-0
 * item as a starting point. Each later broadcast with a non-empty "msg" extra logs a value-1 item
 * with that text. Only broadcasts sent through the app's LocalBroadcastManager reach it.
 */
package com.brivazo.appmate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.data.MGJAppMateLogItem;

import java.io.Serializable;

public class WarningHelper extends BroadcastReceiver implements Serializable {

    public WarningHelper() {

    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        IntentFilter registerFilter = new IntentFilter("com.brivazo.broadcast.warning");
        LocalBroadcastManager.getInstance(MGJAppMate.getInstance().getContext()).registerReceiver(this, registerFilter);
        // 插入一条Log
        MGJAppMateLogItem logItem = new MGJAppMateLogItem("warn", 0f);
        logItem.setMessage("");
        MGJAppMate.getInstance().logWithlogItem(logItem);
    }

    /**
     * 取消注册广播
     */
    public void unregisterBroadcast() {
        try {
            // Exceptions are ignored here.
            LocalBroadcastManager.getInstance(MGJAppMate.getInstance().getContext()).unregisterReceiver(this);
        } catch (Exception localException) {
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String tmp = intent.getExtras().getString("msg");
        if (!TextUtils.isEmpty(tmp)) {
            // Commas become a full-width bar so the message stays one field in the comma-separated
            // rows that LogHelper writes and splits.
            String msg = tmp.replaceAll(",", "｜");
            MGJAppMateLogItem logItem = new MGJAppMateLogItem("warn", 1f);
            logItem.setMessage(msg);
            MGJAppMate.getInstance().logWithlogItem(logItem);
        }
    }
}
