package com.brivazo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.brivazo.videoplayer.data.SubVideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /** Data no player can be made for is reported as an error; play does not crash. */
    @Test
    public void playWithoutAPlayerReportsAnError() {
        Context context = RuntimeEnvironment.getApplication();
        VideoView view = new VideoView(context);
        final List<IVideo.Event> events = new ArrayList<>();
        view.setVideoListener(new IVideo.IVideoStateListener() {
            @Override
            public void onEvent(IVideo.Event event, Object... args) {
                events.add(event);
            }
        });
        view.setVideoData(new IVideo.VideoData("uid", "vid", "cover"));

        view.play();

        assertEquals(1, events.size());
        assertEquals(IVideo.Event.onError, events.get(0));
    }

    /** A first sub video without play sets gives the default width and height of 1. */
    @Test
    public void sizeWithoutPlaySetsIsOne() {
        Context context = RuntimeEnvironment.getApplication();
        VideoView view = new VideoView(context);
        IVideo.VideoData data = new IVideo.VideoData(42L, "cover");
        SubVideoData sub = new SubVideoData();
        sub.playSet = new ArrayList<>();
        data.mSubVideoData = new ArrayList<>();
        data.mSubVideoData.add(sub);
        view.setVideoData(data);

        assertEquals(1, view.getVideoWidth());
        assertEquals(1, view.getVideoHeight());
    }

    /** A view taken out of the window lets the screen wake lock go, and takes it back on return. */
    @Test
    public void detachReleasesTheWakeLock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VideoView view = new VideoView(activity);
        root.addView(view);

        root.removeView(view);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        root.addView(view);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
