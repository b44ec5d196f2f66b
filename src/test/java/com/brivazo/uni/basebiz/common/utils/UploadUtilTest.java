/*
 * Checks that uploading an edited image whose file does not exist reports failure through the
 * callback, once, and never success. The assertion runs right after upload returns, with no looper
 * step, so the failure has to be delivered before the call returns.
 */
package com.brivazo.uni.basebiz.common.utils;

import static org.junit.Assert.assertEquals;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadUtilTest {
    /** An edited image no longer on the device is reported as failed, so the caller stops waiting. */
    @Test
    public void missingEditedImageIsReportedAsFailed() {
        EditedImageData image = new EditedImageData();
        // Nothing writes this file, so the path names a missing image.
        image.imagePathEdited = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        final List<String> results = new ArrayList<>();
        UploadUtil.upload(RuntimeEnvironment.getApplication(), image, new UploadUtil.UploadCallback<EditedImageData>() {
            @Override
            public void onSucceed(EditedImageData data) {
                results.add("succeed");
            }

            @Override
            public void onFailure(int errcode, String msg) {
                results.add("failed");
            }
        });
        // Comparing the whole list checks both kind and count: "[succeed]" or "[failed, failed]"
        // would fail, and so would an empty list.
        assertEquals("[failed]", results.toString());
    }
}
