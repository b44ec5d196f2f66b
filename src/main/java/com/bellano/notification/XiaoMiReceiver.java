/*
 * Handles Xiaomi push callbacks. A successful registration hands the registration id to
 * MGPushManager and then subscribes to a topic. Other command results and notification events are
 * only logged or ignored. Message content is parsed from JSON into MGNotifyData with Gson, and a
 * parse failure is reported as a collection event. A parsed pass-through message goes to
 * MGPushManager.handlePushContent, or may be saved to shared preferences, depending on the
 * PushConfigSwitch quiet-hours window and screentype. Any other message is only counted.
 */
package com.bellano.notification;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellano.notification.access.PushConfigSwitch;
import com.bellano.notification.data.MGNotifyData;
import com.bellano.notification.monitor.PushMonitorManager;
import com.bellano.notification.util.TimeHelper;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.hotpatch.BreakPreverified;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoMiReceiver extends PushMessageReceiver {
    private final static String TAG = XiaoMiReceiver.class.getSimpleName();

    private String mAlias = null;
    private String mTopic = null;
    /**
     * Decides what happens outside the quiet-hours window: "0" shows the message at once and "1"
     * stores the raw JSON for later. It is set only here, so within this class it stays "0".
     */
    private String screentype = "0";
    
    /**
     * One Gson instance per receiver, reused for every message parse.
     */
    private Gson gson = new Gson();

    public XiaoMiReceiver() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
    
    @Override
    public void onCommandResult(final Context context, MiPushCommandMessage miPushCommandMessage) {
        String cmd = miPushCommandMessage.getCommand();
        List<String> args = miPushCommandMessage.getCommandArguments();
        // A missing or short argument list gives null instead of an index error. For register,
        // cmdArg1 carries the registration id that is handed on below.
        final String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        final String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
        if ("register".equals(cmd)) {
            // Result code 0 marks success. A failed registration is dropped without any report.
            if (miPushCommandMessage.getResultCode() == 0L) {
                // 注册成功，上报regId
                // The id is reported before subscribing, so a failed subscribe cannot stop the
                // report.
                MGPushManager.getInstance(context.getApplicationContext()).handleClientId(MGPushManager.PUSH_FROM_MI, cmdArg1);
                // 订阅对用户的通知
                try {
                    // Subscribes with a null category. Any Throwable is printed and swallowed, so
                    // the callback still returns normally.
                    MiPushClient.subscribe(context, "brivazo", null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if ("set-alias".equals(cmd)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("unset-alias".equals(cmd)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("subscribe-topic".equals(cmd)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("unsubscibe-topic".equals(cmd)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(cmd)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage: message:" + message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked: message:" + message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived: message:" + message);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        
        String mMessage = message.getContent();
        // Null or empty content returns here, before any monitor or collection event, so a blank
        // message leaves no trace.
        if (mMessage == null || mMessage.equals("")) {
            return;
        }
        
        MGNotifyData notifyData = null;
        try {
            // If parsing throws, the error is reported and handling ends.
            notifyData = gson.fromJson(mMessage, MGNotifyData.class);
            if (notifyData == null) {
                // Sends code 7 with the notify and message ids to the monitor. The raw content is
                // not included.
                PushMonitorManager.getInstance().sendXMPushErrorMonitor("", 7, "xm notifyId::" + message.getNotifyId() + ",messageid:" + message.getMessageId(), "handlePushContent[小米] notifyData is null");
                return;
            }
            
            MGNotifyData.Data da = notifyData.getResult().getData();
            if (da != null) {
                String uri = da.getUri();
                if (!TextUtils.isEmpty(uri)) {
                    Uri schemeUri = Uri.parse(Uri.decode(uri));
                }
            }
        } catch (JsonSyntaxException e1) {
            // A parse failure is tagged with exception code 6 and the marker "onReceive65" under
            // event 90005. Below, the same event carries code 3 for non-pass-through messages.
            Map<String, Object> mParams = new HashMap<String,Object>();
            mParams.put("push_from_type", MGPushManager.PUSH_FROM_MI);
            mParams.put("push_data_exception", 6);
            mParams.put("push_error", "onReceive65");
            MGCollectionPipe.instance().event("90005", mParams, true);
            e1.printStackTrace();
            return;
        }

        String mTopic = null;
        String mAlias = null;
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // Only messages with the pass-through flag 1 are handed on. Parsing happens before this
        // test, so a malformed non-pass-through message is reported with code 6, not 3.
        if (message.getPassThrough() == 1) {
            if (PushConfigSwitch.getInstance().isOpenPushScreenUnDisturb()) {
                int hour = TimeHelper.getInstance().getHourBy24();
                // The start hour is inclusive and the end hour exclusive. With start 8 and end 22,
                // hour 21 is shown at once and hour 22 falls to the screentype branch. The window
                // does not wrap past midnight: with start 22 and end 6, no hour passes both tests.
                if (hour < PushConfigSwitch.pushScreenEndTime && hour >= PushConfigSwitch.pushScreenStartTime) {
                    MGPushManager.getInstance(context.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_MI, notifyData, "", "", 0);
                } else {
                    if (screentype != null) {
                        if (screentype.equals("0")) {
                            // 显示
                            MGPushManager.getInstance(context.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_MI, notifyData, "", "", 0);
                        }
                        // Saves the original JSON string under key "data", not the parsed object,
                        // so whatever reads it later must parse it again.
                        if (screentype.equals("1")) {
                            // 存起来 等开屏时显示
                            SharedPreferenceUtils.saveMiData(context, "data", mMessage);
                        }
                    } else {
                        MGPushManager.getInstance(context.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_MI, notifyData, "", "", 0);
                    }
                }
            } else {
                MGPushManager.getInstance(context.getApplicationContext()).handlePushContent(MGPushManager.PUSH_FROM_MI, notifyData, "", "", 0);
            }
        } else {
            // A non-pass-through message is never shown from here. It is only counted, with
            // exception code 3.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("push_from_type", MGPushManager.PUSH_FROM_MI);
            params.put("push_data_exception", 3);
            MGCollectionPipe.instance().event("90005", params, true);
        }
    }
    private int formatTime () {
        long currentTime = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }
}
