/*
 * Tests the IM component service that UniComServiceManager returns, against the HTTP server and IM
 * server that ImRun starts before each test and stops after it. Each test signs in as 10001 and
 * waits for the IM login and session sync. It then posts messages or pushes through im.server, or
 * hands a push to NotificationReceiver. Each check waits on the main looper until the app's view
 * of the result catches up.
 */
package com.brivazo.uni.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.ImRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.NotificationReceiver;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.manager.PushNotificateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The IM component service (uni.im ComEntry) as the main screen and other modules use it: the
 * unread count and its listener on the Messages tab's badge, the order card json, the chat link;
 * an IM push; and the promotion a P2P push brings to the hot tab's banner.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComEntryTest {
    /**
     * Both fields are set anew for each test, since setUp starts a new server and tearDown stops
     * it.
     */
    private StubServer server;
    private ImRoutes.State im;

    @Before
    public void setUp() throws Exception {
        server = ImRun.startServer();
        im = ImRun.im(server);
    }

    @After
    public void tearDown() throws Exception {
        ImRun.stop(server);
    }

    @Test
    public void badgeFollowsUnreadCountAndServiceOpensChat() throws Exception {
        ImRun.signInAndSync(im);
        IIMService service = (IIMService) UniComServiceManager.getInstance()
                .getComService(UniComServiceManager.COM_SERVICE_IM);
        // After the sync the service's unread count is 16, and the badge must show the same
        // number.
        ImRun.await("the synced unread count", () -> service.getUnreadCount() == 16);
        Activity main = ImRun.open("uni://main");
        ViewGroup tabs = main.findViewById(R.id.u_biz_main_tab_bar);
        // The badge sits in child 4 of the tab bar and holds the unread count as text.
        TextView badge = tabs.getChildAt(4).findViewById(R.id.u_biz_main_tab_badge);
        assertEquals("16", badge.getText().toString());

        // One new message from im20001 must raise the badge to 17 while the main screen stays
        // open, so the count listener is what updates it.
        im.server.post("im20001", "im10001", 1, "样衣明天寄到");
        ImRun.await("the new message on the badge", () -> "17".equals(badge.getText().toString()));

        // The card JSON carries the order title and amount under orderTitle and fundNum. The same
        // string is passed on to the chat link below.
        String card = service.getOrderMsgJson("待付款", "春装拍摄", "订金", "500", "uni://newOrderDetail?orderId=7");
        assertTrue(card, card.contains("\"orderTitle\":\"春装拍摄\"") && card.contains("\"fundNum\":\"500\""));

        // Starts recorded earlier are cleared so that the next started activity is the chat.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        // jumpToIMActivity returns true when it starts the chat. The chat's intent data must keep
        // the link's userId and carry the card as its notify parameter.
        assertTrue(service.jumpToIMActivity(main, "uni://talk?userId=im20001", card, "101"));
        Intent chat = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("im20001", chat.getData().getQueryParameter("userId"));
        assertEquals(card, chat.getData().getQueryParameter("notify"));
    }

    /** An IM push (type 2) becomes a notification whose tap opens the main screen and then the conversation. */
    @Test
    public void imPushOpensTheConversation() throws Exception {
        ImRun.signInAndSync(im);
        Application app = RuntimeEnvironment.getApplication();
        // pushType 2 is the IM push type. The pushid uses the current time, so each run sends a
        // new one.
        Intent push = new Intent().putExtra("key_push_data", "{\"result\":{\"data\":{\"title\":\"星河服饰\","
                + "\"content\":\"报价发你了\",\"uri\":\"uni://talk?userId=im20001\",\"pushid\":\"" + System.currentTimeMillis()
                + "\",\"pushType\":2}}}");
        new NotificationReceiver().onReceive(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of the first posted notification must carry push_im_type, the flag
        // the main screen uses to go on to the conversation.
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(tapped.getBooleanExtra("push_im_type", false));

        ImRun.open(tapped);
        Intent next;
        // The main screen starts other screens first, so started intents are skipped until one
        // whose host is talk. next ends up null if no such intent came.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !"talk".equals(next.getData().getHost())) {
            // the launch image the main screen opens first
        }
        Activity chat = ImRun.open(next);
        ImRun.text(chat, "报价发你了，看看合不合适");
    }

    @Test
    public void promotionPushShowsOnTheHotTabsBanner() throws Exception {
        ImRun.signInAndSync(im);
        Activity main = ImRun.open("uni://main");
        ((ViewGroup) main.findViewById(R.id.u_biz_main_tab_bar)).getChildAt(1).performClick();
        ImRun.text(main, "本周最受关注");
        // pushP2P returns whether the server sent the push. The endTime in its payload is what
        // PushNotificateManager stores and what the await below checks.
        assertTrue(im.server.pushP2P("im-promotion", "im10001",
                "{\"endTime\":\"k7-end\",\"list\":[{\"key\":\"k7\",\"message\":\"新通告上线了\"}]}"));
        ImRun.await("the promotion at the hot tab", () -> "k7-end".equals(PushNotificateManager.getInstance().getEndTime()));
        // The banner text is looked for only after 70 seconds of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        ImRun.text(main, "新通告上线了");
    }
}
