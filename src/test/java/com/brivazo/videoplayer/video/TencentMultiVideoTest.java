package com.brivazo.videoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.brivazo.stubserver.PublishRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.VideoCallbackProxy;
import com.brivazo.videoplayer.data.SubVideoData;
import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.util.VideoProgressHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A video made of two clips (10 s and 20 s) plays as one timeline of 30 s. */
@RunWith(RobolectricTestRunner.class)
public class TencentMultiVideoTest {
    private StubServer server;
    private final List<IVideo.Event> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();

    @Before
    public void serveClips() throws Exception {
        server = new StubServer();
        server.route("/clip/first.mp4", (req, s) -> new StubServer.Response(200, "video/mp4", PublishRoutes.movieHeader(10)));
        server.route("/clip/second.mp4", (req, s) -> new StubServer.Response(200, "video/mp4", PublishRoutes.movieHeader(20)));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSeekIntoTheSecondClipPlaysThereOnTheWholeTimeline() throws Exception {
        TencentMultiVideo video = video(new IVideo.VideoData("u1", "v1", ""));
        video.play();
        runUntil("the first frame", () -> events.contains(IVideo.Event.onFirstRender));

        video.seekTo(25000);
        runUntil("the seek done", () -> events.contains(IVideo.Event.onSeekComplete));
        int seen = progress.size();
        runUntil("a progress report", () -> progress.size() > seen);

        assertEquals(26000L, (long) progress.get(seen));
    }

    @Test
    public void aSavedPositionResumesOnceAndTheSecondClipFollowsTheFirst() throws Exception {
        IVideo.VideoData data = new IVideo.VideoData(9101L, "");
        VideoProgressHelper.commitProgress(RuntimeEnvironment.getApplication(), 9101L, 5000L);
        TencentMultiVideo video = video(data);
        video.play();
        runUntil("the end", () -> events.contains(IVideo.Event.onComplete));

        assertEquals(30000L, (long) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress went back: " + progress, progress.get(i) > progress.get(i - 1));
        }
        assertTrue("started from the saved position: " + progress, progress.get(0) <= 7000L);
    }

    private TencentMultiVideo video(IVideo.VideoData data) {
        data.mSubVideoData = new ArrayList<>();
        data.mSubVideoData.add(clip(10, "/clip/first.mp4"));
        data.mSubVideoData.add(clip(20, "/clip/second.mp4"));
        TencentMultiVideo video = new TencentMultiVideo(new TestContext());
        video.setVideoListener((event, args) -> {
            events.add(event);
            if (event == IVideo.Event.onProgress) {
                progress.add((Long) args[0]);
            }
        });
        video.setVideoData(data);
        return video;
    }

    private SubVideoData clip(int seconds, String path) {
        SubVideoData clip = new SubVideoData();
        clip.status = 2;
        clip.duration = seconds;
        SubVideoData.PlaySet play = new SubVideoData.PlaySet();
        play.url = server.baseUrl() + path;
        clip.playSet = new ArrayList<>();
        clip.playSet.add(play);
        return clip;
    }

    /** Runs the main looper in steps of 100 ms, for at most a minute of its time. */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static class TestContext implements IContext {
        private final VideoCallbackProxy proxy = new VideoCallbackProxy();
        private final VideoPlayerHook.HookInfo hookInfo = new VideoPlayerHook.HookInfo();

        @Override
        public ViewGroup getContainer() {
            return null;
        }

        @Override
        public MessageManager getMessageManager() {
            return null;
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
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public VideoCallbackProxy getCallbackProxy() {
            return proxy;
        }

        @Override
        public VideoPlayerHook.HookInfo getHookInfo() {
            return hookInfo;
        }

        @Override
        public IVideo.VideoData getVideoData() {
            return null;
        }

        @Override
        public void switchContext(Context context) {
        }
    }
}
