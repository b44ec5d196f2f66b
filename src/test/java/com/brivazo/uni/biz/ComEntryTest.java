package com.brivazo.uni.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.biz.activity.common.LargeViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComEntryTest {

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
