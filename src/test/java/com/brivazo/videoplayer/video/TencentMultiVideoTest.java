/*
 * Plays a video made of two clips served by a local stub server and checks its progress reports on
 * the combined 30-second timeline. serveClips starts a new server for each test. video() builds
 * the player with both clips and a listener that records every event and each onProgress position.
 * runUntil pumps the main looper until a recorded event or report appears.
 */
package com.brivazo.videoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivazo.stubserver.PublishRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.TestVideoContext;
import com.brivazo.videoplayer.data.SubVideoData;
import com.brivazo.videoplayer.util.VideoProgressHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A video made of two clips (10 s and 20 s) plays as one timeline of 30 s. */
@RunWith(RobolectricTestRunner.class)
public class TencentMultiVideoTest {
    private StubServer server;
    /**
     * The listener set in video() fills both lists; JUnit makes a new instance for each test
     * method, so each test starts with empty lists.
     */
    private final List<IVideo.Event> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();

    @Before
    public void serveClips() throws Exception {
        server = new StubServer();
        // Each clip path answers with PublishRoutes.movieHeader bytes, given the same number that
        // clip() records as that clip's duration.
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

        // 25000 ms lies 15000 ms into the second clip, since the first covers 0 to 10000; the
        // check below expects the next report at 26000, on the whole timeline rather than within
        // the clip.
        video.seekTo(25000);
        runUntil("the seek done", () -> events.contains(IVideo.Event.onSeekComplete));
        // Counted only after the seek completes, so progress.get(seen) is the first report that
        // arrives afterwards.
        int seen = progress.size();
        runUntil("a progress report", () -> progress.size() > seen);

        assertEquals(26000L, (long) progress.get(seen));
    }

    @Test
    public void aSavedPositionResumesOnceAndTheSecondClipFollowsTheFirst() throws Exception {
        IVideo.VideoData data = new IVideo.VideoData(9101L, "");
        // Saved under 9101, the id this VideoData carries, so playback should start near 5000 ms;
        // the last check allows up to 7000.
        VideoProgressHelper.commitProgress(RuntimeEnvironment.getApplication(), 9101L, 5000L);
        TencentMultiVideo video = video(data);
        video.play();
        runUntil("the end", () -> events.contains(IVideo.Event.onComplete));

        // 30000 is the sum of both clip durations, 10 s plus 20 s.
        assertEquals(30000L, (long) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            // The check is strictly greater, so a repeated value fails, as would a jump back to 0
            // or 10000 when the second clip begins.
            assertTrue("progress went back: " + progress, progress.get(i) > progress.get(i - 1));
        }
        assertTrue("started from the saved position: " + progress, progress.get(0) <= 7000L);
    }

    private TencentMultiVideo video(IVideo.VideoData data) {
        data.mSubVideoData = new ArrayList<>();
        data.mSubVideoData.add(clip(10, "/clip/first.mp4"));
        data.mSubVideoData.add(clip(20, "/clip/second.mp4"));
        TencentMultiVideo video = new TencentMultiVideo(new TestVideoContext(null, null, null));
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

    /** Runs the main looper, in real time as well, until the condition holds, for at most a minute. */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // A false result from StartDriver fails the test with a message naming what was awaited.
        assertTrue("timed out waiting for " + what, new StartDriver().runUntil(condition, 60000));
    }
}
