// Stand-in for the Xiaomi push SDK's client calls (com.xiaomi.mipush.sdk, a vendor jar no
// registry serves). There is no push server here: a topic subscription is answered at once as
// done, through the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Arrays;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void subscribe(Context context, String topic, String category) {
        PushServiceStandIn.sendCommand(context, "subscribe-topic", 0L, Arrays.asList(topic, category));
    }
}
