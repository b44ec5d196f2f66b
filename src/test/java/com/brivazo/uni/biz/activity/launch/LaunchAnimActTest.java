/*
 * Counts how often the launch screen posts its animation-finished event on the Otto bus, with the
 * test object itself registered as the subscriber. A 40×40 PNG is written first into the hidden
 * save directory, named by the MD5 of the same string stored under key_launch_image_name. The
 * screen is then built, paused and resumed, and the looper is idled for 10 seconds before the
 * count is checked.
 */
package com.brivazo.uni.biz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.data.BusData;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.MGPreferenceManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The launch picture plays its timeline once and then hands over to the home screen, also when
 * the screen is paused and resumed (a system dialog over it) before the timeline is done.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAnimActTest {
    /**
     * onAction increments this once per finish event. Exactly one event is expected, so a timeline
     * that replayed after the pause and resume would show as 2.
     */
    private int animFinished;

    /**
     * While the test is registered, Otto delivers Integer events posted on the bus here, and only
     * ACTION_LOAD_ANIM_FINISH is counted.
     */
    @Subscribe
    public void onAction(Integer type) {
        if (type == BusData.ACTION_LOAD_ANIM_FINISH) {
            animFinished++;
        }
    }

    @Test
    public void pictureScreenPausedAndResumedHandsOverOnce() throws Exception {
        MGPreferenceManager.instance().setString("key_launch_image_name", "");
        File dir = ToolUtil.getHideDefaultSaveDir();
        dir.mkdirs();
        File picture = new File(dir, EncryptUtil.instance().strToMD5("") + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test registers before the screen is built so that no finish event is missed.
        BusUtil.getBus().register(this);

        ActivityController<LaunchAnimAct> controller = Robolectric.buildActivity(LaunchAnimAct.class).setup();
        // The pause and resume happen right after setup, before the timeline can end, which is the
        // case under test.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // The subscriber is unregistered and the file deleted before the assertion, so later tests
        // start without either.
        BusUtil.getBus().unregister(this);
        picture.delete();

        assertEquals(1, animFinished);
    }
}
