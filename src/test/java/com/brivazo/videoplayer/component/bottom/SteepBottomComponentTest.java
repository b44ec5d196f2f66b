package com.brivazo.videoplayer.component.bottom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.VideoCallbackProxy;
import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.video.VideoPlayerHook;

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
        component.onAttach(new IContext() {
            @Override
            public ViewGroup getContainer() {
                return container;
            }

            @Override
            public MessageManager getMessageManager() {
                return manager;
            }

            @Override
            public IVideo getVideo() {
                return null;
            }

            @Override
            public Context getActivityContext() {
                return null;
            }

            @Override
            public Context getApplicationContext() {
                return context;
            }

            @Override
            public VideoCallbackProxy getCallbackProxy() {
                return null;
            }

            @Override
            public VideoPlayerHook.HookInfo getHookInfo() {
                return null;
            }

            @Override
            public IVideo.VideoData getVideoData() {
                return null;
            }

            @Override
            public void switchContext(Context context) {
            }
        });
        View layout = container.getChildAt(0);

        manager.notifyAction("ClickComponent_click");
        component.onEvent(IVideo.Event.onError);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(View.GONE, layout.getVisibility());
    }
}
