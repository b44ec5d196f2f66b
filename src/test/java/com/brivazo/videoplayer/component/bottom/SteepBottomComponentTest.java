/*
 * Checks that SteepBottomComponent's bottom layout stays gone when an error follows a tap, by
 * running the main looper past the tap's countdown.
 */
package com.brivazo.videoplayer.component.bottom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.TestVideoContext;
import com.brivazo.videoplayer.message.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SteepBottomComponentTest {

    /**
     * An error soon after a tap hides the layout; the tap's countdown does not bring it back half
     * transparent 3 s later.
     */
    @Test
    public void errorAfterTapKeepsLayoutHidden() {
        final Context context = RuntimeEnvironment.getApplication();
        final FrameLayout container = new FrameLayout(context);
        final MessageManager manager = new MessageManager();
        SteepBottomComponent component = new SteepBottomComponent();
        // No video is given; the component builds its layout into the container on attach, so
        // child 0 is that layout.
        component.onAttach(new TestVideoContext(container, manager, null));
        View layout = container.getChildAt(0);

        // The click action through the message manager starts the countdown; the error then
        // arrives before it runs.
        manager.notifyAction("ClickComponent_click");
        component.onEvent(IVideo.Event.onError);
        // Idling the main looper for 4 s runs every delayed task due within that time, including
        // the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(View.GONE, layout.getVisibility());
    }
}
