/*
 * Writes bitmaps to files under folders named in TransformerConst and deletes them again. Edited
 * results go to the mixed folder as JPEG and crops go to the crop folder. Stickers and tags are
 * saved as PNG into one folder per day number, each folder holding a .nomedia file. deleteOverdue
 * later removes day folders older than 30 days, and deleteCropCacheFolder clears the crops. Each
 * save method creates missing parent folders and returns the absolute path, or null when its
 * caught exception occurs.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivazo.webcontainer4android.core.util.CacheUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileOperationHelper {

    /**
     * Same as the four-argument save with isOperation true, so the saved file is also passed to
     * ImageScanHelper.makeSystemScan.
     */
    public static String save(String fileName, Bitmap image, Context context) {
        return save(fileName, image, context, true);
    }

    public static String save(String fileName, Bitmap image, Context context, boolean isOperation) {
        String dstFile = TransformerConst.IMAGE_MIXED_FOLDER_PATH + File.separator + fileName;
        File dstPath = new File(dstFile);
        // Creates the mixed folder when it is missing; without it, opening the output stream fails
        // and the method returns null.
        dstPath.getParentFile().mkdirs();

        boolean ret = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstPath);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (isOperation) {
                ImageScanHelper.makeSystemScan(dstPath, context);
            }
            ret = true;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } finally {
            // Closes the stream on both success and failure; a close error is only printed and
            // does not change the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret ? dstPath.getAbsolutePath() : null;
    }

    /**
     * Works like save without the scan step, writing into the crop folder that
     * deleteCropCacheFolder later removes.
     */
    public static String saveCrop(String fileName, Bitmap image) {
        String dstFile = TransformerConst.IMAGE_CROP_FOLDER_PATH + File.separator + fileName;
        File dstPath = new File(dstFile);
        dstPath.getParentFile().mkdirs();

        boolean ret = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstPath);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ret = true;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret ? dstPath.getAbsolutePath() : null;
    }

    /**
     * Takes file names relative to the mixed folder, not full paths. Names with no existing file
     * are skipped, and each deleted file is passed to ImageScanHelper.makeSystemScan after
     * deletion.
     */
    public static void deleteMixedFile(Context context, String... imagePaths) {

        for (String image : imagePaths) {
            String dstFile = TransformerConst.IMAGE_MIXED_FOLDER_PATH + File.separator + image;
            File dstPath = new File(dstFile);
            if (dstPath.exists()) {
                dstPath.delete();
                ImageScanHelper.makeSystemScan(dstPath, context);
            }
        }
    }

    /**
     * Removes the crop folder together with the files it contains.
     */
    public static void deleteCropCacheFolder() {
        File cache = new File(TransformerConst.IMAGE_CROP_FOLDER_PATH);
        CacheUtil.deleteFile(cache);
    }

    public static String saveSticker(Bitmap bitmap, int id) {
        // Counts whole days since the epoch. A clock of 1,700,000,000,000 ms gives 1,700,000,000
        // s, then 472,222 h, then day 19,675, which names the folder.
        long currentTime = System.currentTimeMillis() / 1000 / 3600 / 24;
        String dstFile = TransformerConst.STICKER_FOLDER_PATH + currentTime + "/" + id;
        File dstPath = new File(dstFile);
        dstPath.getParentFile().mkdirs();
        boolean ret = false;
        FileOutputStream fos = null;
        try {
            // The .nomedia file in the day folder keeps the Android media scanner from listing
            // these PNGs in the gallery.
            File nofile = new File(TransformerConst.STICKER_FOLDER_PATH + currentTime + "/" + ".nomedia");
            if (!nofile.exists()) {
                nofile.createNewFile();
            }
            fos = new FileOutputStream(dstPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ret = true;
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret ? dstPath.getAbsolutePath() : null;

    }

    /**
     * Uses the same layout as saveSticker under the tag folder: one day-number folder with a
     * .nomedia file, and the PNG named by id.
     */
    public static String saveTag(Bitmap bitmap, int id) {
        long currentTime = System.currentTimeMillis() / 1000 / 3600 / 24;
        String dstFile = TransformerConst.TAG_FOLDER_PATH + currentTime + "/" + id;
        File dstPath = new File(dstFile);
        dstPath.getParentFile().mkdirs();
        boolean ret = false;
        FileOutputStream fos = null;
        try {
            File nofile = new File(TransformerConst.TAG_FOLDER_PATH + currentTime + "/" + ".nomedia");
            if (!nofile.exists()) {
                nofile.createNewFile();
            }
            fos = new FileOutputStream(dstPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ret = true;
        } catch (IOException exception) {
            exception.printStackTrace();
            ret = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret ? dstPath.getAbsolutePath() : null;

    }

    /**
     * Removes sticker and tag day folders whose day number is more than 30 below today's. With
     * today at 19,675 the limit is 19,645, so folder 19,644 is deleted and 19,645 stays.
     */
    public static void deleteOverdue() {
        long currentTime = System.currentTimeMillis() / 1000 / 3600 / 24;
        long overdue = currentTime - 30L;
        File stickers = new File(TransformerConst.STICKER_FOLDER_PATH);

        File[] stickerlist = stickers.listFiles();
        // listFiles returns null when the folder is missing or unreadable, so that case is skipped
        // along with an empty folder.
        if (stickerlist != null && stickerlist.length > 0) {
            for (File s : stickerlist) {
                // Each top-level entry is read as the day number that saveSticker used as its
                // folder name.
                long time = Long.valueOf(s.getName());
                if (time < overdue) {
                    CacheUtil.deleteFile(s);
                }
            }
        }
        File ptag = new File(TransformerConst.TAG_FOLDER_PATH);

        File[] taglist = ptag.listFiles();
        if (taglist != null && taglist.length > 0) {
            for (File g : taglist) {
                long time = Long.valueOf(g.getName());
                if (time < overdue) {
                    CacheUtil.deleteFile(g);
                }
            }
        }
    }

}
