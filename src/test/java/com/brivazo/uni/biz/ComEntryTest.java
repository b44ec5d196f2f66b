package com.brivazo.uni.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brivazo.commanager.MGJComManager;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.ixronex.utils.ApkCheck;
import com.ixronex.utils.MGInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComEntryTest {

    @Before
    public void init() throws Exception {
        // The channel and device id the screens' page events carry are read once and kept in
        // memory; reading them stores them in preferences keyed by the native "params" library,
        // which is not here, so the test holds the values an earlier read would have left.
        Field channel = ApkCheck.class.getDeclaredField("sChannel");
        channel.setAccessible(true);
        channel.set(null, "NAXTest");
        Field did = MGInfo.class.getDeclaredField("sOld611Did");
        did.setAccessible(true);
        did.set(null, "did-test");
        MGJComManager.instance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Another module asks "unibiz" for the large image viewer with the keys its service puts
     * ("ctx", "imgUrls", "index"); the uni.biz ComEntry answers OK and starts LargeViewAct on
     * that image, with the download watermark off; the viewer opens on that page.
     */
    @Test
    public void largeViewRequestFromAnotherModuleStartsTheViewerAtTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"));
        // The biz service the other modules (IM, notifications) get from the service manager.
        IBizService bizService = (IBizService) UniComServiceManager.getInstance()
                .getComService(UniComServiceManager.COM_SERVICE_BIZ);

        assertTrue(bizService.toLargeViewAct(activity, urls, 1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargeViewAct.class.getName(), started.getComponent().getClassName());
        assertEquals(urls, started.getStringArrayListExtra("key_view_url_list"));
        assertEquals(1, started.getIntExtra("key_view_index", -1));
        assertFalse(started.getBooleanExtra("key_view_water_mask_download", true));

        LargeViewAct viewer = Robolectric.buildActivity(LargeViewAct.class, started).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.u_biz_indicator_text)).getText().toString());
    }
}
