/*
 * Writes bitmaps to files under the folders named in TransformerConst and removes them again.
 * Images go as JPEG into the mixed and crop folders. Sticker and tag bitmaps go as PNG into
 * per-day subfolders, which deleteOverdue prunes after 30 days. The save methods return the
 * absolute path, or null when the file cannot be opened. Mixed-folder files are passed to the
 * media scanner through ImageScanHelper on save, when asked, and on delete.
 */
package com.brivazo.uni.util.picker;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivazo.webcontainer4android.core.util.CacheUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileOperationHelper {

    /**
     * @return the saved file's path, or null on failure
     */
    public static String save(String name, Bitmap bitmap, Context context) {
        // Same as the four-argument form, with the media scan turned on.
        return save(name, bitmap, context, true);
    }

    public static String save(String name, Bitmap bitmap, Context context, boolean isUpload) {
        File file = new File(TransformerConst.IMAGE_MIXED_FOLDER_PATH + File.separator + name);
        // Creates any missing parent folders. The result is not checked; a folder that cannot be
        // made shows up as FileNotFoundException below.
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (isUpload) {
                ImageScanHelper.makeSystemScan(file, context);
            }
            // The finally block still closes the stream after this return.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String saveCrop(String name, Bitmap bitmap) {
        // Works like save, but writes into the crop folder and never asks for a media scan.
        File file = new File(TransformerConst.IMAGE_CROP_FOLDER_PATH + File.separator + name);
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void deleteMixedFile(Context context, String... name) {
        for (String file : name) {
            File mixedPath = new File(TransformerConst.IMAGE_MIXED_FOLDER_PATH + File.separator + file);
            // Names with no matching file are skipped.
            if (mixedPath.exists()) {
                mixedPath.delete();
                // Scanning the now-missing path lets the media index drop its entry.
                ImageScanHelper.makeSystemScan(mixedPath, context);
            }
        }
    }

    public static void deleteCropCacheFolder() {
        File cropPath = new File(TransformerConst.IMAGE_CROP_FOLDER_PATH);
        // The folder goes together with the files it contains.
        CacheUtil.deleteFile(cropPath);
    }

    public static String saveSticker(Bitmap bitmap, int id) {
        // one folder per day, named by days since the epoch
        long folderName = System.currentTimeMillis() / 1000 / 3600 / 24;
        // The path is the sticker root, then the day number, then the id. For example, day 19000
        // and id 7 give root + "19000/7", so the root string must end with a separator.
        File file = new File(TransformerConst.STICKER_FOLDER_PATH + folderName + "/" + id);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            // An empty .nomedia file in the day folder tells media scanners to skip that folder.
            File media = new File(TransformerConst.STICKER_FOLDER_PATH + folderName + "/" + ".nomedia");
            if (!media.exists()) {
                media.createNewFile();
            }
            out = new FileOutputStream(file);
            // PNG keeps transparency, and Android ignores the quality value for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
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

        return null;
    }

    public static String saveTag(Bitmap bitmap, int id) {
        // one folder per day, named by days since the epoch
        long folderName = System.currentTimeMillis() / 1000 / 3600 / 24;
        // Uses the same per-day layout and .nomedia marker as saveSticker, under the tag root.
        File file = new File(TransformerConst.TAG_FOLDER_PATH + folderName + "/" + id);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            File media = new File(TransformerConst.TAG_FOLDER_PATH + folderName + "/" + ".nomedia");
            if (!media.exists()) {
                media.createNewFile();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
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

        return null;
    }

    public static void deleteOverdue() {
        // day folders older than 30 days are removed
        long oldTimestamp = System.currentTimeMillis() / 1000 / 3600 / 24 - 30;
        File parent = new File(TransformerConst.STICKER_FOLDER_PATH);
        File[] items = parent.listFiles();
        if (items != null && items.length > 0) {
            for (File item : items) {
                // Every entry under the root must be named by a whole number; any other name makes
                // Long.valueOf throw NumberFormatException.
                long temp = Long.valueOf(item.getName());
                if (temp < oldTimestamp) {
                    CacheUtil.deleteFile(item);
                }
            }
        }

        // The tag root gets the same pass with the same cutoff.
        parent = new File(TransformerConst.TAG_FOLDER_PATH);
        items = parent.listFiles();
        if (items != null && items.length > 0) {
            for (File item : items) {
                long temp = Long.valueOf(item.getName());
                if (temp < oldTimestamp) {
                    CacheUtil.deleteFile(item);
                }
            }
        }
    }
}
