/*
 * Writes a small PNG into the cache folder and asks CompressImageUtils to compress it to a path
 * inside a subfolder that was never made, expecting false.
 */
package com.brivazo.uni.biz.util;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressImageUtilsTest {
    /** A destination in a folder that does not exist is reported as not written. */
    @Test
    public void destinationThatCannotBeOpenedIsReportedAsFailed() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "src.png");
        FileOutputStream out = new FileOutputStream(src);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Only the source file is written and the missing folder is never created, so opening the
        // destination fails.
        String dest = new File(dir, "missing/dest.jpg").getPath();

        assertFalse(CompressImageUtils.compressImageFromFile(src.getPath(), dest));
    }
}
