/*
 * Drives the web page's event plugins through HdpPage. Results the page posts reach subscribers on
 * the app's Otto bus, and notifications come back into the page as javascript: loads. Tracking
 * calls are answered, startPage calls open screens and relay their results, device calls answer,
 * and a calendar call starts the calendar editor. Each test opens the same event page and reads
 * answers by callback id.
 */
package com.brivazo.uni.hdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.brivazo.hdp.unihdpplugin.UNIStartPagePlugin;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's event plugins: results and notifications between the page and the app, tracking,
 * starting the app's screens (with a result back), the device's details and the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class HdpEventPluginsTest extends HdpServerCase {
    @Test
    public void resultAndNotificationsGoBetweenPageAndApp() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        final List<UniWebEvent> results = new ArrayList<>();
        // An Otto subscriber that collects each UniWebEvent posted while it is registered.
        Object listener = new Object() {
            @Subscribe
            public void onResult(UniWebEvent event) {
                results.add(event);
            }
        };
        BusUtil.getBus().register(listener);
        // The finally block unregisters even if the call throws, so the listener does not stay on
        // the shared bus for later tests.
        try {
            page.call("resultnotification", "postResult", "certified", "{\"level\":2}");
        } finally {
            BusUtil.getBus().unregister(listener);
        }
        // Exactly one event arrives, with the key and the JSON text just as the page gave them.
        assertEquals(1, results.size());
        assertEquals("certified", results.get(0).getKey());
        assertEquals("{\"level\":2}", results.get(0).getValue());

        assertTrue(page.answer(page.call("globalnotification", "registerNotification", "h5_refresh")).ok);
        page.call("globalnotification", "sendNotification", "h5_refresh", new org.json.JSONObject("{\"n\":1}"));
        // Once the name is registered, sending fires a document event with that name and the JSON
        // as a literal, loaded as a javascript: URL.
        assertEquals("javascript:cordova.fireDocumentEvent(\"h5_refresh\",{\"n\":1})", page.lastScript());
    }

    @Test
    public void pageEventsAreTracked() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        assertTrue(page.answer(page.call("pevent", "trace", "{\"ptp\":\"summer\"}")).ok);
        page.call("tracker", "sendEvent", "Click", "{\"item\":\"apply\"}");
        // sendEvent without its second argument fails; the message is a JSON string, so it keeps
        // its quotes.
        HdpPage.Answer none = page.answer(page.call("tracker", "sendEvent", "Click"));
        assertEquals("\"Invalid action\"", none.message);
    }

    @Test
    public void startPageOpensAScreenAndHandsItsResultToThePage() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        page.call("startPage", "startPageWithParam", "uni://hotList", "{\"cate\":\"101\"}");
        Intent shown = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("uni://hotList", String.valueOf(shown.getData()));

        // startPageForResult starts its screen with the plugin's request code, and the text in the
        // returned intent's extra becomes the answer message unchanged.
        String call = page.call("startPage", "startPageForResult", "uni://hotList", "{}");
        ShadowActivity.IntentForResult forResult = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(UNIStartPagePlugin.PAGE_PLUGIN_REQ_CODE, forResult.requestCode);
        shadowOf(page.activity).receiveResult(forResult.intent, Activity.RESULT_OK,
                new Intent().putExtra(" uni_act_result_common_intent_data_key", "{\"userId\":\"2001\"}"));
        assertEquals("{\"userId\":\"2001\"}", page.answer(call).message);
    }

    @Test
    public void deviceAndCalendarAnswer() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        HdpPage.Answer device = page.answer(page.call("device", "getDeviceInfo"));
        assertTrue(device.message, device.ok && device.message.contains("\"platform\":\"android\""));
        // signParams succeeds, and its answer still contains the page key it was given.
        HdpPage.Answer signed = page.answer(page.call("device", "signParams", "{\"page\":\"2\"}"));
        assertTrue(signed.message, signed.ok && signed.message.contains("page"));

        // Times are epoch milliseconds. The call opens the calendar editor with ACTION_EDIT and
        // the title extra, and is then answered with success.
        String add = page.call("calendar", "add", new org.json.JSONObject("{\"startTime\":1893456000000,"
                + "\"endTime\":1893459600000,\"title\":\"夏日招募面试\",\"description\":\"带上作品集\",\"subTitle\":\"上海\"}"));
        Intent edit = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("夏日招募面试", edit.getStringExtra(CalendarContract.Events.TITLE));
        assertTrue(page.answer(add).ok);
    }
}
