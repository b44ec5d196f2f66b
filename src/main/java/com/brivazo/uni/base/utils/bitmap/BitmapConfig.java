package com.brivazo.uni.base.utils.bitmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding images at the size they are shown at, their memory size, and saving one to the
 * gallery.
 */
public class BitmapConfig {

    /**
     * The image subsampled by a power of two so it is still at least reqWidth x reqHeight.
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image decoded to fit the screen; null when it can't be read.
     */
    public static Bitmap getBigBitmapForDisplay(String path, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decodeBitmapFromFile(path, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Bytes the pixels take: width x height x bytes per pixel of the config.
     */
    public static int sizeOfBitmap(Bitmap bitmap, Bitmap.Config config) {
        int bytesPerPixel = config == Bitmap.Config.ARGB_8888 ? 4 : config == Bitmap.Config.ALPHA_8 ? 1 : 2;
        return bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel;
    }

    /**
     * Saves the image as a JPEG in the pictures directory under dirName and tells the media
     * scanner about it.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String dirName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
