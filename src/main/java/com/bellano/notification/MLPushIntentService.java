/*
 * Getui SDK callbacks land here. A new client id is passed to MGPushManager and then stored. Each
 * pass-through message is logged to the push monitor and decoded from JSON. It is then either
 * shown through MGPushManager.push or saved to shared preferences with its task id, message id and
 * arrival time. Bad JSON is reported and dropped; a missing payload or one that decodes to null is
 * dropped without a report.
 */
package com.bellano.notification;

import android.content.Context;

import com.bellano.notification.access.PushConfigSwitch;
import com.bellano.notification.data.MGNotifyData;
import com.bellano.notification.monitor.PushMonitorManager;
import com.bellano.notification.util.TimeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives the Getui client id and pass-through messages, whose payload is MGNotifyData JSON.
 * With do-not-disturb on, a message outside the show hours is kept for MGPushManager's minute
 * tick to show later.
 */
public class MLPushIntentService extends GTIntentService {

    private Gson mGson = new Gson();

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        MGPushManager manager = MGPushManager.getInstance(context.getApplicationContext());
        // compared with the stored id before that is replaced
        manager.handleClientId(MGPushManager.PUSH_FROM_GT, clientId);
        manager.saveGetuiClientIdToSharedPreferences(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        // Sent before any check, so every delivered message is counted, even one with no payload
        // or bad JSON.
        PushMonitorManager.getInstance().sendGTReceivePushMonitor(taskid);
        byte[] payload = message.getPayload();
        if (payload == null) {
            return;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        MGNotifyData notifyData;
        try {
            notifyData = mGson.fromJson(data, MGNotifyData.class);
        } catch (JsonSyntaxException e) {
            // The raw text and the parser's message go to the monitor, and the message is not
            // shown or kept.
            PushMonitorManager.getInstance().sendGTPushErrorMonitor(taskid, 6, data, e.getMessage());
            return;
        }
        // Gson returns null rather than throwing for empty or whitespace-only text, so such a
        // payload ends here.
        if (notifyData == null) {
            return;
        }
        MGPushManager manager = MGPushManager.getInstance(context.getApplicationContext());
        if (PushConfigSwitch.getInstance().isOpenPushScreenUnDisturb()) {
            int hour = TimeHelper.getInstance().getHourBy24();
            // The start hour is inclusive and the end hour exclusive on a 24-hour clock. With a
            // window of 8 to 22, a message at 21:59 is shown and one at 22:00 is stored.
            if (hour >= PushConfigSwitch.pushScreenStartTime && hour < PushConfigSwitch.pushScreenEndTime) {
                manager.push(taskid, messageid, notifyData);
            } else {
                // The raw JSON text is stored, not the parsed object, together with the arrival
                // time in epoch milliseconds.
                SharedPreferenceUtils.saveGetuiData(context, "payload", data, "taskid", taskid,
                        "messageid", messageid, "time", System.currentTimeMillis());
                PushMonitorManager.getInstance().sendScreenNightDisturbSaveMonitor(taskid, data);
            }
        } else {
            // With do-not-disturb off, the hour is never consulted.
            manager.push(taskid, messageid, notifyData);
        }
    }
}
