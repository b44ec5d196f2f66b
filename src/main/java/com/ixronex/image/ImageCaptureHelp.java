/*
 * Starts system activities for picking an image, either from openable image content or from the
 * camera, through startActivityForResult. Each launch uses its own request code, REQ_FROM_ALBUM or
 * REQ_FROM_CAMERA, so the calling activity can tell the results apart in its result callback. A
 * null activity does nothing.
 */
package com.ixronex.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

public class ImageCaptureHelp {

    public static final int REQ_FROM_ALBUM = 0x0140;
    public static final int REQ_FROM_CAMERA = 0x0120;

    public ImageCaptureHelp() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void toImgFromAlbum(Activity act) {
        if (act != null) {
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            getImage.setType("image/*");
            try {
                // If starting the activity throws, the exception is logged and no result
                // arrives.
                act.startActivityForResult(getImage, REQ_FROM_ALBUM);
            } catch (Exception e) {
                Log.e("ImageCaptureHelp", "Unable to open image picker", e);
            }
        }
    }

    public static void toImgFromCamera(Activity act) {
        if (act != null) {
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera is told through EXTRA_OUTPUT to write its picture to the file from
            // ImageUtils.getCaptureTempFile, so the full image ends up in that file rather than in
            // the result intent.
            Uri imgUri = Uri.fromFile(ImageUtils.getCaptureTempFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            try {
                act.startActivityForResult(intent, REQ_FROM_CAMERA);
            } catch (Exception e) {
                Log.e("ImageCaptureHelp", "Unable to launch camera", e);
            }

        }
    }

}
