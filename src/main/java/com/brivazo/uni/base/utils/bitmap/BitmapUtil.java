package com.brivazo.uni.base.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.brivazo.uni.base.utils.ToolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading images for upload and writing them to the app's directories. getBitmapFromPath scales a
 * large image down so its longer side is at most MAX_SIDE pixels; getBitmapFromPathWithoutLoss
 * keeps its size. Saved images are JPEG files of the quality given by JPEG_QUALITY.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 90;

    /**
     * Null when the file can't be read as an image. options may be null.
     */
    public static Bitmap getBitmapFromPath(Context ctx, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = options != null ? options : new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE / (float) longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap getBitmapFromPathWithoutLoss(Context ctx, String path, BitmapFactory.Options options) {
        return path == null ? null : BitmapFactory.decodeFile(path, options);
    }

    /**
     * Into the hidden save directory; null when it can't be written.
     */
    public static File saveBitmapToHidePath(Context ctx, Bitmap bitmap, String fileName) {
        return saveQuietly(bitmap, ToolUtil.getHideDefaultSaveDir(), fileName);
    }

    /**
     * Into the directory of good-quality images; null when it can't be written.
     */
    public static File saveBitmapToGoodImagesCachePath(Context ctx, Bitmap bitmap, String fileName) {
        return saveQuietly(bitmap, ToolUtil.getGoodImagesCacheSaveDir(), fileName);
    }

    public static File saveBitmap(Bitmap bitmap, File parent, String fileName) throws IOException {
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        File file = new File(parent, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, JPEG_QUALITY, out)) {
                throw new IOException("can't encode " + file);
            }
        }
        return file;
    }

    /**
     * The image with the mark drawn over its middle, the mark scaled to ratio of the image's width;
     * null when either is missing.
     */
    public static Bitmap mergeBitmap(Bitmap bitmap, Bitmap mark, float ratio) {
        if (bitmap == null || mark == null || mark.getWidth() == 0) {
            return null;
        }
        Bitmap merged = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int markWidth = Math.round(merged.getWidth() * ratio);
        int markHeight = Math.round(markWidth * mark.getHeight() / (float) mark.getWidth());
        int left = (merged.getWidth() - markWidth) / 2;
        int top = (merged.getHeight() - markHeight) / 2;
        new Canvas(merged).drawBitmap(mark, null, new Rect(left, top, left + markWidth, top + markHeight), null);
        return merged;
    }

    private static File saveQuietly(Bitmap bitmap, File dir, String fileName) {
        try {
            return saveBitmap(bitmap, dir, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
