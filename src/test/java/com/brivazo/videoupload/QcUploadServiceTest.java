/*
 * Starts the upload service on a 600 KiB file while the stub upload endpoint answers with HTML
 * instead of JSON, then waits until a bus event carries the failure flag. An Events subscriber
 * collects every Intent posted on the bus; the server, signIn and await come from PublishRun.
 */
package com.brivazo.videoupload;

import android.content.Intent;

import com.brivazo.stubserver.PublishRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.activity.publish.PublishRun;
import com.ixronex.mgevent.MGEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video upload service: how it ends when a block can't be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class QcUploadServiceTest extends PublishRun {
    /** The upload events the service posts on the bus. */
    public static class Events {
        /**
         * CopyOnWriteArrayList lets failed() iterate without a ConcurrentModificationException
         * even while on() appends.
         */
        final List<Intent> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Intent intent) {
            posted.add(intent);
        }

        boolean failed() {
            for (Intent intent : posted) {
                // An Intent without the extra counts as false, so only an explicit failure ends
                // the wait.
                if (intent.getBooleanExtra(UploadConstant.UPLOAD_CALLBACK_FAILURE, false)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void aBlockWhoseAnswerIsNoJsonEndsTheUploadWithAFailure() throws Exception {
        signIn(server, "10001");
        // the upload host answers with a page instead of its JSON
        server.route("/stub/vod/upload", (req, s) ->
                new StubServer.Response(200, "text/html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
        Events events = new Events();
        MGEvent.register(events);
        try {
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
            // Arrays.copyOf pads the movie header with zero bytes up to 614400 bytes (600 × 1024),
            // so the file starts like a movie but is mostly zeros.
            Files.write(video.toPath(), Arrays.copyOf(PublishRoutes.movieHeader(4), 600 * 1024));
            QcUploadService service = Robolectric.buildIntentService(QcUploadService.class).create().get();
            // The extras pass the file path and the business name; flags are 0 and the start id is
            // 1.
            service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), QcUploadService.class)
                    .putExtra("filepath", video.getPath())
                    .putExtra("business", "uni"), 0, 1);

            await("the failure posted", events::failed);
        } finally {
            // Unregistering in finally takes the subscriber off the bus even when await times out.
            MGEvent.unregister(events);
        }
    }
}
