/*
 * Sets up the cache module's statics with the test application, then subscribes to a publish task
 * made by the factory and drives the app's loop until the task completes. The one picture has no
 * file, so the observer must receive a single failed status followed by completion, with no error
 * in between.
 */
package com.brivazo.uni.biz.imagepublish;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brivazo.android.easycache.DualCacheContextUtils;
import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.android.easycache.api.EasyCacheUtils;
import com.brivazo.android.easycache.service.DefaultCacheFactory;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // what the cache module's ComEntry.init and StaticBind.defaultBind do
        DualCacheContextUtils.setContext(app);
        EasyCacheUtils.setContext(app);
        EasyCache.setFactory(new DefaultCacheFactory());
    }

    /** A task the factory makes runs when subscribed: a picture with no file fails the publish. */
    @Test
    public void factoryTaskReportsAPictureWithoutAFileAsFailed() throws Exception {
        // Synchronized because the observer's callbacks may arrive off the test thread; the order
        // of the entries is what the final assertion compares.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        List<EditedImageData> images = new ArrayList<>();
        images.add(new EditedImageData());
        new PublishTask.Factory().genPublishTask().setImagesAndContents(images, "看展")
                .subscribe(new PublishTask.PublishObserver() {
                    @Override
                    public void onCompleted() {
                        events.add("completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        events.add("error");
                    }

                    @Override
                    public void onNext(PublishStatusData data) {
                        events.add("failed=" + data.isFailed());
                    }
                });
        // Runs the app's loop until completion is recorded, with a limit of 5000.
        new StartDriver().runUntil(() -> events.contains("completed"), 5000);
        // An error callback or any extra status would change this string and fail the test.
        assertEquals("[failed=true, completed]", events.toString());
    }
}
