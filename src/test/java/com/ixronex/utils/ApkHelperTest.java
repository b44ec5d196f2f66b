package com.ixronex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ApkHelper copies APKs out of the assets and hands them to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkHelperTest {

    /** The installer is started on a readable content URI of the copied APK. */
    @Test
    public void installApkFromAssetHandsTheCopyToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the context another test's application left is dropped
        Field context = ApplicationContextGetter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(ApplicationContextGetter.instance(), null);

        ApkHelper.installApkFromAsset("standin.apk");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        InputStream in = app.getContentResolver().openInputStream(started.getData());
        assertEquals("apk", new String(in.readAllBytes(), "UTF-8"));
        in.close();
    }
}
