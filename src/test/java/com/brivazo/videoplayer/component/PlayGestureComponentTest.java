/*
 * Attaches PlayGestureComponent to a laid-out container with a proxy video, replays a short
 * horizontal slide and checks that no seek reaches the video.
 */
package com.brivazo.videoplayer.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.TestVideoContext;
import com.brivazo.videoplayer.message.MessageManager;
import com.ixronex.utils.ScreenTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGestureComponentTest {

    /** A slide too short to pick a mode leaves the position where it is. */
    @Test
    public void shortSlideDoesNotSeek() {
        final Context context = RuntimeEnvironment.getApplication();
        // Creates the ScreenTools instance for this context before the component is attached.
        ScreenTools.instance(context);
        final List<Long> seeks = new ArrayList<>();
        // A dynamic proxy implements IVideo: seekTo calls are recorded, the video reports 20 s
        // played of 60 s and playing, and every other method returns null.
        final IVideo video = (IVideo) Proxy.newProxyInstance(IVideo.class.getClassLoader(),
                new Class<?>[]{IVideo.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "seekTo":
                            seeks.add((Long) args[0]);
                            return null;
                        case "getCurTime":
                            return 20000L;
                        case "getTotalTime":
                            return 60000L;
                        case "isPlaying":
                            return true;
                        default:
                            return null;
                    }
                });
        final FrameLayout container = new FrameLayout(context);
        final MessageManager manager = new MessageManager();
        PlayGestureComponent component = new PlayGestureComponent();
        component.onAttach(new TestVideoContext(container, manager, video));
        // The container is measured and laid out at exactly 1000 by 600 px, so the slide's start
        // at 535, 300 lies inside it.
        container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1000, 600);

        // 35 px sideways: past the touch handler's 30 px, short of the 40 dip mode threshold.
        component.onSlideStart();
        component.onSlide(535, 300, 35, 0);
        component.onSlideEnd(35, 0);

        // With no mode picked, the slide's end must not call seekTo at all, not even with the
        // current 20000 ms.
        assertEquals(0, seeks.size());
    }
}
