// Part of the Getui stand-in (no such class in the SDK): plays the push service. It starts the
// app's registered GTIntentService with the client id, or with a pass-through message (task id,
// message id, payload bytes) as the push server would send it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public final class PushServiceStandIn {
    private PushServiceStandIn() {
    }

    /** Returns false when the app has registered no GTIntentService yet. */
    public static boolean deliverMessage(Context context, String taskId, String messageId, byte[] payload) {
        Class<? extends GTIntentService> service = PushManager.getInstance().intentService();
        if (service == null) {
            return false;
        }
        Intent intent = new Intent(context, service);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskId);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }

    static void deliverClientId(Context context, Class<? extends GTIntentService> service, String clientId) {
        Intent intent = new Intent(context, service);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        context.startService(intent);
    }
}
