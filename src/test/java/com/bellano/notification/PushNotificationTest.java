package com.bellano.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bellano.notification.monitor.BasePushData;
import com.bellano.notification.monitor.PushMonitorManager;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.igexin.sdk.message.GTTransmitMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** A pass-through push becomes a notification whose tap opens the push link. */
    @Test
    public void pushMessageBecomesNotificationOpeningItsLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String payload = "{\"status\":{\"code\":1001},\"result\":{\"data\":{\"title\":\"新消息\",\"content\":\"有人关注了你\","
                + "\"uri\":\"uni://hotList\",\"pushid\":\"" + System.currentTimeMillis() + "\",\"pushType\":0}}}";
        // create() runs the service's onCreate before any message is fed to it.
        MLPushIntentService service = Robolectric.buildService(MLPushIntentService.class).create().get();

        // Called directly on the created service, as if the message had just arrived.
        service.onReceiveMessageData(context, new GTTransmitMessage("task1", "msg1", payload.getBytes(StandardCharsets.UTF_8)));
        assertOpensPushLink(context);
    }

    /**
     * A Xiaomi push reaches the receiver the manifest declares and, through the app's
     * NotificationReceiver, becomes the same notification; the same push again is dropped as
     * stale. Its tap opens the main screen with the pushed page's link.
     */
    @Test
    public void xiaomiPushReachesDeclaredReceiver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("mi1");
        message.setPassThrough(1);
        message.setContent("{\"status\":{\"code\":1001},\"result\":{\"data\":{\"title\":\"新消息\",\"content\":\"有人关注了你\","
                + "\"uri\":\"uni://hotList\",\"pushid\":\"" + System.currentTimeMillis() + "\",\"pushType\":0}}}");

        PushServiceStandIn.deliverMessage(context, message);
        // Delivering the same message twice must still leave a single notification, which
        // assertOpensPushLink checks.
        PushServiceStandIn.deliverMessage(context, message);
        assertOpensPushLink(context);
    }

    /** The report that a GT push arrived carries the data stored for that push. */
    @Test
    public void arrivedReportCarriesStoredPushData() {
        BasePushData stored = new BasePushData();
        stored.data = "{\"pushid\":\"7\"}";
        // Stores the data under task7, the same key sendGTPushArrivedMonitor receives below.
        PushMonitorManager.getInstance().getBasePushDataMap().put("task7", stored);
        final Map<String, Object> reported = new HashMap<>();
        MGCollectionPipe.instance().setEventChangListener(new EventChangListener() {
            @Override
            public void onEventChange(Event event) {
                // Only the event with this id is kept; other events may reach the listener too.
                if ("025080002".equals(event.getExtra().get("eventid"))) {
                    reported.putAll(event.getExtra());
                }
            }
        });
        try {
            PushMonitorManager.getInstance().sendGTPushArrivedMonitor("task7", "uni://hotList");
        } finally {
            // Clears the listener and the stored entry even on failure, since both live in shared
            // singletons.
            MGCollectionPipe.instance().setEventChangListener(null);
            PushMonitorManager.getInstance().getBasePushDataMap().remove("task7");
        }
        // The stored data string appears unchanged under push_dataa.
        assertEquals("{\"pushid\":\"7\"}", reported.get("push_dataa"));
    }

    private static void assertOpensPushLink(Context context) throws Exception {
        // Polls up to 100 rounds of 20 ms, idling the main looper, until a notification is posted;
        // the size check below then catches a missing or extra one.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty()) {
                break;
            }
            Thread.sleep(20);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(notification.contentIntent);
        // getSavedIntent returns the intent that the PendingIntent wraps.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        String link = opened.getData().toString();
        assertTrue(link, link.matches("uni://push\\?url=uni%3A%2F%2FhotList&id=\\d+"));
        assertEquals(MainAct.class.getName(), opened.getComponent().getClassName());
    }
}
