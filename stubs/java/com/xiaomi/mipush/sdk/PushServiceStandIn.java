// Part of the Xiaomi push stand-in (no such class in the SDK): plays the push service. register
// makes this install's registration id (kept in the stand-in's own preferences) and answers the
// "register" command with it; deliverMessage hands a message to the app's receiver. Both go out
// as a broadcast for PushMessageReceiver.ACTION, limited to this app.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class PushServiceStandIn {
    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    private PushServiceStandIn() {
    }

    public static String register(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REG_ID, regId).apply();
        }
        sendCommand(context, "register", 0L, Collections.singletonList(regId));
        return regId;
    }

    public static void deliverMessage(Context context, MiPushMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    static void sendCommand(Context context, String command, long resultCode, List<String> args) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command, resultCode, args));
        context.sendBroadcast(intent);
    }
}
