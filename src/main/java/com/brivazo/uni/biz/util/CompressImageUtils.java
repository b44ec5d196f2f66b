/*
 * Decodes images from a file path or Uri at reduced size and writes them, or a given Bitmap, to a
 * destination path as JPEG at quality 80. The path and Uri variants go through getBitmapFromPath,
 * which reads the image bounds first, picks a sample size from the screen dimensions held in two
 * static fields, then decodes again. Each compress method returns false when there is no bitmap or
 * opening or compressing throws, and true otherwise.
 */
package com.brivazo.uni.biz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.ScreenTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageUtils {
    /**
     * Decodes a screen-sized copy of the source, deletes any existing destination and writes a
     * JPEG at quality 80. Returns false when decoding or writing fails. The decoded bitmap is
     * recycled here.
     */
    public static boolean compressImageFromFile(String pSrcPath, String pDestPath) {
        Bitmap bitmap = getBitmapFromPath(pSrcPath);
        if (bitmap == null) {
            return false;
        }
        File file = new File(pDestPath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Flush and close run in finally even after a failed compress; an IOException here is
            // only printed and does not change the returned value.
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 从{@link Bitmap}对象压缩文件并保存到{@param pDestPath}
     */
    public static boolean compressImageFromBitmap(Bitmap bitmap, String pDestPath) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(pDestPath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 从Uri压缩文件并保存到目标路径
     */
    public static boolean compressImageFromUri(Uri uri,
            String destImagePath) {
        Bitmap bitmap = getBitmapFromUri(uri);
        if (bitmap == null) {
            return false;
        }
        File file = new File(destImagePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Screen size read once when the class loads; getBitmapFromPath uses it as the bound when
     * choosing a sample size.
     */
    private static final int MIN_WIDTH_SIZE = ScreenTools.instance().getScreenWidth();
    private static final int MIN_HEIGHT_SIZE = ScreenTools.instance().getScreenHeight();

    /**
     * 根据保存的地址按屏幕尺寸缩小解码图片
     *
     * @param imagePath 图片的地址
     *
     * @return 解码得到的Bitmap
     */
    public static Bitmap getBitmapFromPath(String imagePath) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Bounds-only pass: BitmapFactory fills outWidth and outHeight and returns no bitmap,
            // so result is replaced by the second decode below.
            newOpts.inJustDecodeBounds = true;
            Bitmap.Config config = newOpts.inPreferredConfig;
            result = BitmapFactory.decodeFile(imagePath, newOpts);
            newOpts.inJustDecodeBounds = false;
            float simpleSize;
            float width = newOpts.outWidth;
            float height = newOpts.outHeight;
            float ratio = width / height;
            // Landscape and square images are scaled by width, portrait ones by height; for
            // example, 4000x3000 on a 1080-wide screen gives 4000 / 1080 ≈ 3.70, while an image no
            // larger than the screen keeps 1.
            if (ratio >= 1) {
                if (newOpts.outWidth > MIN_WIDTH_SIZE) {
                    simpleSize = (float)newOpts.outWidth / (float)MIN_WIDTH_SIZE;
                } else {
                    simpleSize = 1;
                }
            } else {
                if (ratio < 1 && newOpts.outHeight > MIN_HEIGHT_SIZE) {
                    simpleSize = (float)newOpts.outHeight / (float)MIN_HEIGHT_SIZE;
                } else {
                    simpleSize = 1;
                }
            }
            Log.i("lingyiog", "getBitmapFromPath: outwidth:" + newOpts.outWidth + " simplesize:" + simpleSize);
            newOpts.inJustDecodeBounds = false;
            newOpts.inPreferredConfig = config;
            // The cast truncates, so 3.70 becomes 3; BitmapFactory then rounds a sample size down
            // to a power of two, so the image is decoded at half size, 2000x1500.
            newOpts.inSampleSize = (int)simpleSize;
            // Second pass decodes the pixels with the chosen sample size and the original
            // preferred config; it returns null if the file cannot be decoded.
            result = BitmapFactory.decodeFile(imagePath, newOpts);
        }
        return result;
    }

    /**
     * Returns null for a null Uri or one with an empty path; otherwise decodes the path part
     * through getBitmapFromPath.
     */
    public static Bitmap getBitmapFromUri(Uri uri) {
        Bitmap result = null;
        if (uri != null) {
            String imagePath = uri.getPath();
            if (!TextUtils.isEmpty(imagePath)) {
                result = getBitmapFromPath(imagePath);
            }
        }
        return result;
    }

    /**
     * Renames only when the old file exists; the boolean from renameTo is not passed back, so
     * callers cannot tell whether it worked.
     */
    public static void renameFile(String oldpath, String newpath) {
        File file = new File(oldpath);
        if (file.exists()) {
            File newfile = new File(newpath);
            file.renameTo(newfile);
        }
    }
}
