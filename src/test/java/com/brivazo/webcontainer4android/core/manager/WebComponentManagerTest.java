/*
 * Checks that WebComponentManager installs a module that downloaded successfully even when the
 * other of two downloads reports last with no module. A zipped module holding a config.json is
 * written to the cache directory and the pending count is set to two. Both completions are then
 * reported, and the main looper is pumped until the component appears.
 */
package com.brivazo.webcontainer4android.core.manager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.webcontainer4android.core.asyn.CallbackResult;
import com.brivazo.webcontainer4android.core.entity.CheckUpdateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebComponentManagerTest {

    @Before
    @After
    public void startOver() {
        // Called before and after each test so both singletons start new and neither carries over
        // into later tests.
        WebComponentManager.destroyInstance();
        CacheManager.destroyInstance();
    }

    /** Of two module downloads, the one that fails last still lets the other one be installed. */
    @Test
    public void failedLastDownloadStillInstallsTheDownloadedModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cacheDir = CacheManager.getInstance(context).getCacheDir();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(cacheDir, "mall.amr")));
        zip.putNextEntry(new ZipEntry("config.json"));
        // The uid matches the module id "mall" that getWebComponent looks up below.
        zip.write("{\"uid\":\"mall\",\"version\":\"2\",\"maps\":{}}".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();

        WebComponentManager manager = WebComponentManager.getInstance(context);
        // Set through reflection on the private field, to match the two onDownloadDone calls that
        // follow, as if two downloads were under way.
        ReflectionHelpers.setField(manager, "downloadingSize", 2);
        CheckUpdateData.ModuleInfo mall = new CheckUpdateData.ModuleInfo();
        mall.id = "mall";
        manager.onDownloadDone(new CallbackResult(CallbackResult.Status.SUCCESS, mall, null));
        // MGWebCacheDownloader answers a failed download with a null module.
        manager.onDownloadDone(new CallbackResult(CallbackResult.Status.SUCCESS, null, null));

        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all, which
        // gives work on other threads time to finish.
        for (int i = 0; i < 250 && manager.getWebComponent("mall") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(manager.getWebComponent("mall"));
    }
}
