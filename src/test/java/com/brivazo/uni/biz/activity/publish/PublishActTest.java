/*
 * Drives the publish screen end to end under Robolectric. Each test signs in, picks files through
 * the screen's add tile by answering the picker's result, types text and taps the publish menu
 * item. It then starts the requested background IntentService by hand, because under Robolectric a
 * started service is only recorded. The stub server keeps every call and what it stored, so tests
 * check request parameters, stored works and uploaded videos. PublishStorageManager holds the
 * draft shared by the screen and the services: the images, the video index and id, and the upload
 * flags.
 */
package com.brivazo.uni.biz.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brivazo.remote.photo.MediaType;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.stubserver.PublishRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.draggridview.CoolDragAndDropGridView;
import com.brivazo.videoupload.QcUploadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A work published from uni://publish reaches the server through the background services,
 * its video uploaded block by block first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishActTest extends PublishRun {
    /** Picks the files through the add tile, as the image picker hands them back. */
    private static PublishAct pick(Intent result) throws Exception {
        // The screen is opened through its router link, as other screens reach it.
        PublishAct act = (PublishAct) open("uni://publish");
        CoolDragAndDropGridView grid = act.findViewById(R.id.u_biz_pic_grid_ly);
        // The add tile is the grid's last child, after any files already picked, so clicking it
        // opens the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The picker is recorded rather than launched, so the test checks its host and then feeds
        // the given result straight back to the screen.
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("imagepicker", pick.intent.getData().getHost());
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // Picked files are compressed asynchronously, and the screen counts unfinished tasks in
        // mInProgressTaskCount. Returning before it reaches 0 could leave the grid and image list
        // without the new file.
        await("the picked files compressed", () -> (int) ReflectionHelpers.getField(act, "mInProgressTaskCount") == 0);
        return act;
    }

    /**
     * Builds the picker's result for one file: an EditedImageData holding only the original path,
     * saved into an EditorImpl. The cast picks the Parcelable putExtra overload for the
     * EditorImpl.
     */
    private static Intent picked(File file) {
        EditedImageData picked = new EditedImageData();
        picked.imagePathOriginal = file.getPath();
        EditorImpl editor = new EditorImpl();
        editor.saveEditedData(Collections.singletonList(picked));
        return new Intent().putExtra("transfer_edit_flag", (Parcelable) editor);
    }

    /** Publishes with the text, running the background service the screen starts as Android would. */
    private static void publish(PublishAct act, String text) throws InterruptedException {
        ((EditText) act.findViewById(R.id.u_biz_publish_et)).setText(text);
        // The text must be set before this click. Per the doc comment above, menu item 2 starts
        // the screen's publish.
        shadowOf(act).clickMenuItem(2);
        // The screen only asks for PublishService, so run is still needed to handle that intent.
        run(PublishService.class);
    }

    /** Starts the service the app asked for; it handles the intent on its worker thread, as on Android. */
    private static void run(Class<? extends IntentService> service) throws InterruptedException {
        // The array lets the lambda hand the found intent back out, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        await(service.getSimpleName() + " started", () -> {
            // Each poll drains the started-service queue. Intents for other services are taken off
            // it and skipped, so a later run call cannot find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        // onStartCommand with start id 1 hands the intent to the IntentService's worker thread.
        // Results therefore arrive asynchronously, and callers wait with await.
        Robolectric.buildIntentService(service, started[0]).create().get().onStartCommand(started[0], 0, 1);
    }

    /** The work the server stored, once the service tells of its success. */
    private static JsonObject published() throws InterruptedException {
        // The array carries the stored work out of the polling lambda.
        JsonObject[] work = new JsonObject[1];
        await("the success broadcast", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // getIntExtra defaults to 0, so broadcasts without progress_type_key never match
                // the awaited value 4.
                if (sent.getIntExtra("progress_type_key", 0) == 4) {
                    work[0] = PublishRoutes.dynamics(server).get(0);
                    // The first stored work counts only when its dynamicId equals the broadcast's
                    // publish_key_twitter_id. Otherwise await polls again. Only the first
                    // broadcast carrying 4 is checked on each poll.
                    return work[0].get("dynamicId").getAsString().equals(sent.getStringExtra("publish_key_twitter_id"));
                }
            }
            return false;
        });
        return work[0];
    }

    @Test
    public void publishesAPickedImageWithItsText() throws Exception {
        signIn(server, "10001");
        // A real 40x30 PNG in the app's files dir is needed because the screen compresses the
        // picked file. Those sizes come back as w=40&h=30 in the image link and as w and h on the
        // stored item.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The twitter tags the logo screen's start-up data leaves show on the publish screen.
        HomeApi.getWelcomeBiz(new IUniRequestCallback<WelcomeBizData>() {
            @Override
            public void onSuccess(WelcomeBizData data) {
                WelcomeManager.getInstance().setWelcomeBizData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // getWelcomeBiz answers asynchronously. Waiting until the tags list is non-empty ensures
        // the publish screen, opened next, already finds the tags.
        await("the start-up data", () -> !WelcomeManager.getInstance().getWelcomeBizData().getResult().getTwitterTags().isEmpty());
        PublishAct act = pick(picked(photo));
        // The tag row must show 外景, a tag from the start-up data.
        assertTrue(shows(act.findViewById(R.id.u_biz_rl_tag), "外景"));
        publish(act, "#外景#西湖边的第一组照片");

        // request returns the first add call made since this test began, waiting until one exists.
        StubServer.Request add = request(server, "/app/dynamic/v1/dynamic/add");
        assertEquals("#外景#西湖边的第一组照片", add.param("content"));
        // The dynamic parameter is a JSON array of items. Its first item has type 1 here, against
        // 2 for the video item in the next test.
        JsonObject item = JsonParser.parseString(add.param("dynamic")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, item.get("type").getAsInt());
        assertTrue(item.get("image").getAsString().contains("w=40&h=30"));
        JsonObject work = published();
        // tags is compared as serialized JSON, so the element order and the string quoting both
        // matter.
        assertEquals("[\"42\"]", work.get("tags").toString());
        assertEquals(40, work.getAsJsonArray("items").get(0).getAsJsonObject().get("w").getAsInt());
        assertEquals(30, work.getAsJsonArray("items").get(0).getAsJsonObject().get("h").getAsInt());
    }

    @Test
    public void uploadsAPickedVideoInBlocksAndPublishesItsId() throws Exception {
        signIn(server, "10001");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.mp4");
        // Arrays.copyOf pads the header with zero bytes up to 600 * 1024 = 614,400 bytes. That
        // same length is passed as the PhotoData size below.
        byte[] movie = Arrays.copyOf(PublishRoutes.movieHeader(4), 600 * 1024);
        Files.write(video.toPath(), movie);
        // The video's PhotoData and its index travel next to the EditorImpl in the same picker
        // result.
        Intent result = picked(video)
                .putExtra("transfer_video_flag", new PhotoData(video.getPath(), "", 480, 480, 1, 4000, movie.length, MediaType.Video))
                .putExtra("transfer_video_flag_index", 0);

        publish(pick(result), "一段走秀视频");
        // PublishService must already have asked for QcUploadService. run waits until that intent
        // appears and then handles it.
        run(QcUploadService.class);

        JsonObject item = published().getAsJsonArray("items").get(0).getAsJsonObject();
        // Type 2 marks the video item. Its videoUnique is the key under which the server keeps the
        // upload.
        assertEquals(2, item.get("type").getAsInt());
        JsonObject uploaded = PublishRoutes.videos(server).get(item.get("videoUnique").getAsString());
        assertEquals(2, uploaded.get("status").getAsInt());
        assertEquals(4, uploaded.get("seconds").getAsInt());
    }

    @Test
    public void twoVideosQueuedOnOneUploadServiceAreBothSentFromTheirFirstByte() throws Exception {
        signIn(server, "10001");
        // Only requests after this mark are counted, so calls made by earlier tests and by the
        // sign-in are ignored.
        int mark = server.requests.size();
        // Both intents go to one service instance, so the second upload is queued behind the first
        // on its worker thread.
        QcUploadService service = Robolectric.buildIntentService(QcUploadService.class).create().get();
        for (String name : new String[] {"first.mp4", "second.mp4"}) {
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            Files.write(video.toPath(), Arrays.copyOf(PublishRoutes.movieHeader(4), 600 * 1024));
            Intent upload = new Intent(RuntimeEnvironment.getApplication(), QcUploadService.class)
                    .putExtra("filepath", video.getPath())
                    .putExtra("business", "uni");
            service.onStartCommand(upload, 0, 1);
        }

        List<StubServer.Request> blocks = new ArrayList<>();
        await("both videos uploaded", () -> {
            // blocks is rebuilt from scratch on every poll. It therefore ends up holding exactly
            // the uploads seen by the successful poll.
            blocks.clear();
            int done = 0;
            // The list is copied before iterating, because the server keeps appending to it while
            // the uploads run.
            List<StubServer.Request> answered = new ArrayList<>(server.requests);
            for (StubServer.Request r : answered.subList(mark, answered.size())) {
                if (r.path.equals("/stub/vod/upload")) {
                    blocks.add(r);
                } else if ("mwp.media.updateVideo".equals(r.param("api"))) {
                    done++;
                }
            }
            return done == 2;
        });
        // The second video is uploaded after the first, so the last block carries its videoId.
        String second = blocks.get(blocks.size() - 1).param("videoId");
        for (StubServer.Request block : blocks) {
            // Only that video's first block is checked. An offset of "0" means it started from its
            // first byte rather than from where the first upload stopped.
            if (block.param("videoId").equals(second)) {
                assertEquals("0", block.param("offset"));
                break;
            }
        }
    }

    @Test
    public void deletingAnImageBeforeTheVideoPublishesTheVideoAtItsNewPlace() throws Exception {
        signIn(server, "10001");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "second.mp4");
        byte[] movie = Arrays.copyOf(PublishRoutes.movieHeader(4), 600 * 1024);
        Files.write(video.toPath(), movie);
        // The image is picked first and the video second, so the video sits after the image.
        PublishAct act = pick(picked(photo));
        CoolDragAndDropGridView grid = act.findViewById(R.id.u_biz_pic_grid_ly);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The second pick reuses the add tile and answers the picker with the video's result,
        // carrying PhotoData and index as in the video test.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(video)
                .putExtra("transfer_video_flag", new PhotoData(video.getPath(), "", 480, 480, 1, 4000, movie.length, MediaType.Video))
                .putExtra("transfer_video_flag_index", 0));
        await("the picked files compressed", () -> (int) ReflectionHelpers.getField(act, "mInProgressTaskCount") == 0);

        // The image is deleted in the review screen, which tells the publish screen its position.
        BizBusUtil.sendIntentAction(new Intent("reviewact_del").putExtra("delPos", 0));
        // The delete arrives over the bus, so the test waits until the screen's image list shrinks
        // to one.
        await("the image removed", () -> ((List<?>) ReflectionHelpers.getField(act, "mImageList")).size() == 1);
        ((EditText) act.findViewById(R.id.u_biz_publish_et)).setText("只剩视频");
        // No service is run here; the test only checks what the click saved to the draft.
        shadowOf(act).clickMenuItem(2);

        // With the image at position 0 removed, the video moves to the front, so its stored index
        // must be 0.
        assertEquals(0, PublishStorageManager.getInstance(act).getVideoIndex());
    }

    @Test
    public void anImageDraggedOverItsNeighbourAndBackKeepsItsPlace() throws Exception {
        signIn(server, "10001");
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "left.png");
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "right.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (File photo : new File[] {first, second}) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PublishAct act = pick(picked(first));
        CoolDragAndDropGridView grid = act.findViewById(R.id.u_biz_pic_grid_ly);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(second));
        await("the picked files compressed", () -> (int) ReflectionHelpers.getField(act, "mInProgressTaskCount") == 0);
        // getField returns the screen's own list object, so images reflects any reordering done by
        // the drag.
        List<?> images = (List<?>) ReflectionHelpers.getField(act, "mImageList");
        // The copy keeps the order from before the drag, for comparison at the end.
        List<?> before = new ArrayList<>(images);
        assertEquals(2, before.size());

        // A long press on the first image starts the drag; the finger goes over the second image,
        // comes back to the first image's own place and lets go there.
        View home = grid.getChildAt(0);
        View neighbour = grid.getChildAt(1);
        // The touch lands 5 px inside the first tile, so the grid knows which item the drag starts
        // on.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, home.getLeft() + 5, home.getTop() + 5, 0));
        // Calling startDragAndDrop directly stands in for the long press that begins the drag.
        grid.startDragAndDrop();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, home.getLeft() + 6, home.getTop() + 6, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, neighbour.getLeft() + 5, neighbour.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, home.getLeft() + 5, home.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, home.getLeft() + 5, home.getTop() + 5, 0));

        // List equality checks the same elements in the same order, so any swap left behind fails
        // the test.
        assertEquals(before, images);
    }

    @Test
    public void asksForAnImageBeforePublishing() throws Exception {
        signIn(server, "10001");
        PublishAct act = (PublishAct) open("uni://publish");
        ((EditText) act.findViewById(R.id.u_biz_publish_et)).setText("只有文字");
        shadowOf(act).clickMenuItem(2);

        // Publishing with text alone shows the empty-text toast instead of publishing.
        assertEquals(act.getString(R.string.u_biz_publish_empty_text), ShadowToast.getTextOfLatestToast());
        // The screen stays open.
        assertFalse(act.isFinishing());
        // Draining every started service shows that PublishService was never requested.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertFalse(PublishService.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void retryAfterTheVideoWasUploadedUploadsTheImageAndPublishes() throws Exception {
        signIn(server, "10001");
        // What the earlier attempt left: the video and its cover uploaded, the picture not yet.
        JsonObject uploadedVideo = new JsonObject();
        // The server already holds video 7301, as if an earlier attempt had finished its upload.
        uploadedVideo.addProperty("videoId", "7301");
        uploadedVideo.addProperty("status", 2);
        PublishRoutes.videos(server).put("7301", uploadedVideo);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "retried.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cover already has an upload path and link. The picture has only a local edited path,
        // so it is the one still to upload.
        EditedImageData cover = new EditedImageData();
        cover.imagePathUpload = "/p1/cover_240x360.jpg";
        cover.imageLinkUpload = "http://img.cdn.example/p1/cover_240x360.jpg";
        EditedImageData picture = new EditedImageData();
        picture.imagePathEdited = photo.getPath();
        PublishStorageManager manager = PublishStorageManager.getInstance(RuntimeEnvironment.getApplication());
        // Order matters: the cover comes first, then the picture.
        manager.setKeeperImages(new ArrayList<>(Arrays.asList(cover, picture)));
        manager.setKeeperContent("重试的视频");
        manager.setVideoData(new PhotoData(photo.getPath(), "", 480, 480, 1, 4000, 1024, MediaType.Video));
        manager.setVideoIndex(0);
        manager.setVideoId("7301");
        // The uploaded flag, with the id 7301, lets the service reuse the existing video instead
        // of uploading the file again.
        manager.setIsVideUploaded(true);
        manager.setKeeperUploadStatus(1);

        // The intent carries no extras; what the service publishes comes from the draft saved
        // above.
        Intent retry = new Intent(RuntimeEnvironment.getApplication(), PublishService.class);
        try {
            Robolectric.buildIntentService(PublishService.class, retry).create().get().onStartCommand(retry, 0, 1);

            JsonArray items = published().getAsJsonArray("items");
            assertEquals(2, items.size());
            // The video item keeps the existing id 7301, and the picture follows it as a type 1
            // image item.
            assertEquals("7301", items.get(0).getAsJsonObject().get("videoUnique").getAsString());
            assertEquals(1, items.get(1).getAsJsonObject().get("type").getAsInt());
        } finally {
            // The draft is emptied after a publish, so the next test starts without this video.
            manager.keeperInit();
        }
    }
}
