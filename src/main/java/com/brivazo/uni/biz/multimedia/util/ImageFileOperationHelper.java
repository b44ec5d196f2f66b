/*
 * Copies video files and re-encodes image files into save folders, and deletes files from folders.
 * A video is copied byte for byte to a millisecond-timestamp .mp4 name, and the copy result goes
 * to a listener. An image is decoded through ImageOperatorInternal, watermarked by WatermarkUtils
 * only when both text and a typeface are given, and written as quality-100 JPEG under a timestamp
 * name. Each saved image and each deleted named file is then handed to the media scanner. All
 * methods are static and share no state.
 */
package com.brivazo.uni.biz.multimedia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.ixronex.image.WatermarkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileOperationHelper {

    /**
     * Streams oldfile into newfile in 2 KB chunks, replacing any existing target. Returns false
     * when oldfile is missing or opening, reading or writing throws, and true otherwise. Errors
     * while closing are only logged and do not change the result.
     */
    private static boolean copyBatFile(File oldfile, File newfile) {
        boolean proResult = true;

        if (oldfile.exists()) {
            byte[] buffer = new byte[1024 * 2];
            FileInputStream fileinput = null;
            FileOutputStream fileoutput = null;
            try {
                fileinput = new FileInputStream(oldfile);
                if (newfile.exists()) {
                    newfile.delete();
                }
                fileoutput = new FileOutputStream(newfile);
                int n = 0;
                // read returns -1 only at end of stream, and writing just n bytes keeps a short
                // last chunk from adding stale buffer bytes.
                while ((n = fileinput.read(buffer)) != -1) {
                    fileoutput.write(buffer, 0, n);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                proResult = false;
            } catch (IOException e) {
                e.printStackTrace();
                proResult = false;
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be flushed and closed.
                if (fileinput != null) {
                    try {
                        fileinput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileoutput != null) {
                    try {
                        fileoutput.flush();
                        fileoutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            // A missing source gives false without creating the target.
            proResult = false;
        }

        return proResult;
    }

    public interface VideoCopyListener {
        void copyFinish(String filepath);
    }

    /**
     * The return value only says whether the source existed, and the source is left in place. The
     * copy outcome goes to the listener on the calling thread before this returns: the new
     * absolute path on success, null on failure.
     */
    public static boolean moveToSaveFolderVideo(String oldpath, String videoPath,
            VideoCopyListener listener) {
        File oldFile = new File(oldpath);
        if (oldFile.exists()) {
            // A slash is inserted here, e.g. "/v" gives "/v/<millis>.mp4". The folder is not
            // created, so a missing videoPath makes the copy fail and the listener gets null.
            File newFile = new File(videoPath + "/" + System.currentTimeMillis() + ".mp4");
            boolean result = copyBatFile(oldFile, newFile);
            if (listener != null) {
                if (result) {
                    listener.copyFinish(newFile.getAbsolutePath());
                } else {
                    listener.copyFinish(null);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the saved JPEG's absolute path, or null when the source is missing, decoding or
     * compressing fails, or the output can't be opened.
     */
    public static String moveToSaveFolder(String oldFilePath, Context context, String imagePath,
            String watermark, Typeface typeface) {

        File oldFile = new File(oldFilePath);
        if (oldFile.exists()) {
            // No separator is added, so imagePath must end with one: "/pics/" gives
            // "/pics/<millis>.jpg", but "/pics" gives "/pics<millis>.jpg".
            File newFile = new File(imagePath + System.currentTimeMillis() + ".jpg");
            newFile.getParentFile().mkdirs();
            boolean bool = false;

            FileOutputStream out = null;
            try {
                // Full-resolution decode with no EXIF rotation; it is null for an unreadable file
                // or on out-of-memory.
                Bitmap bitmap = ImageOperatorInternal.getDiskBitmapSync(oldFilePath);

                // The output is opened before the bitmap is checked, so an empty file can exist
                // until the delete below removes it.
                out = new FileOutputStream(newFile);
                if (!TextUtils.isEmpty(watermark) && typeface != null) {
                    context.getAssets();
                    Bitmap originalMark = null;
                    bitmap = WatermarkUtils.createBitmap(context, bitmap, watermark,
                            originalMark, typeface);
                    // A null or recycled result from the watermark step skips compress and leaves
                    // bool false.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bool = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else if (bitmap != null) {
                    bool = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

                // Only a successful write is scanned into the media index; otherwise the empty or
                // partial file is deleted.
                if (bool) {
                    ImageOperatorInternal.makeSystemScan(newFile, context);
                } else {
                    newFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return bool ? newFile.getAbsolutePath() : null;

        }

        return null;
    }

    /**
     * Same save with no watermark.
     */
    public static String moveToSaveFolder(String oldFilePath, Context context, String imagePath) {
        return moveToSaveFolder(oldFilePath, context, imagePath, null, null);
    }

    /**
     * Each name is joined to the folder with a separator, and missing files are skipped. A scan is
     * requested after each delete call whatever it returned. No names means nothing happens.
     */
    public static void deleteMixedFile(Context context, String mixedFolderPath,
            String... fileName) {
        for (String name : fileName) {
            String fullPath = mixedFolderPath + File.separator + name;
            File deleteFile = new File(fullPath);
            if (deleteFile.exists()) {
                deleteFile.delete();
                ImageOperatorInternal.makeSystemScan(deleteFile, context);
            }
        }

    }

    /**
     * Deletes the folder's direct entries but keeps the folder. Paths are concatenated without a
     * separator, so cropFolderPath must end with one. Non-empty subfolders stay, because
     * File.delete removes only empty directories.
     */
    public static void deleteCropCacheFolder(String cropFolderPath) {

        File cropFolder = new File(cropFolderPath);
        if (cropFolder.exists()) {
            // list returns null when the path is not a directory or can't be read.
            String fileNames[] = cropFolder.list();
            if (fileNames != null && fileNames.length > 0) {
                File sub;
                for (String fileName : fileNames) {
                    sub = new File(cropFolderPath + fileName);
                    sub.delete();
                }
            }
        }
    }

    /**
     * Same contract as copyBatFile, except the target is deleted unconditionally before writing.
     */
    public static boolean copyFile(File oldfile, File newfile) {
        boolean proResult = true;

        if (oldfile.exists()) {
            byte[] buffer = new byte[1024 * 2];
            FileInputStream fileinput = null;
            FileOutputStream fileoutput = null;
            try {
                fileinput = new FileInputStream(oldfile);
                newfile.delete();
                fileoutput = new FileOutputStream(newfile);
                int n = 0;
                while ((n = fileinput.read(buffer)) != -1) {
                    fileoutput.write(buffer, 0, n);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                proResult = false;
            } catch (IOException e) {
                e.printStackTrace();
                proResult = false;
            } finally {
                try {
                    if (fileinput != null) {
                        fileinput.close();
                    }
                    if (fileoutput != null) {
                        fileoutput.flush();
                        fileoutput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            proResult = false;
        }

        return proResult;
    }
}
