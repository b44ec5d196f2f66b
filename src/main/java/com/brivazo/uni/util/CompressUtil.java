/*
 * Re-saves picked images as PNG files on a shared fixed thread pool, one AsyncTask per item, and
 * writes each saved path into that item's imagePathEdited. A static map keyed by the MD5 of each
 * source file's contents lets an image with the same contents reuse an earlier output file. The
 * listener's processFinish is called once per item, not once per batch, so a caller waiting for a
 * whole list must count the calls. cleanCache empties the output directory and the map on the same
 * pool.
 */
package com.brivazo.uni.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.util.picker.EditedImageData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressUtil {

    /**
     * Maps content MD5 to saved output path; every read and write locks the map itself, since
     * tasks run concurrently.
     */
    private static HashMap<String, String> mImagePathCatche = new HashMap<String, String>();
    /**
     * Two threads per available processor, e.g. 8 on a four-core device; tasks beyond that wait in
     * the pool's queue.
     */
    private static final int mThreadCount = Runtime.getRuntime().availableProcessors() * 2;
    private static ExecutorService executorService = Executors.newFixedThreadPool(mThreadCount);

    /**
     * Saves to the goods image cache path; compressPickImageDefaultCache differs only in saving to
     * the hidden path.
     */
    public static void compressPickImage(List<EditedImageData> items,
            OnProcessUriListener l) {
        for (EditedImageData editedImageData : items) {
            new SaveBitmapTask(l).executeOnExecutor(executorService, editedImageData);
        }
    }

    /**
     * 使用默认的缓存地址
     */
    public static void compressPickImageDefaultCache(List<EditedImageData> items,
                                                     OnProcessUriListener l) {
        for (EditedImageData editedImageData : items) {
            new SaveBitmapTask(l, true).executeOnExecutor(executorService, editedImageData);
        }
    }

    private static class SaveBitmapTask extends AsyncTask<EditedImageData, EditedImageData, Void> {

        private boolean isHideCachetPath = false;
        private OnProcessUriListener processUriListener;

        public SaveBitmapTask(OnProcessUriListener processUriListener) {
            // The field still holds its initializer value false when it is passed here, so this
            // constructor selects the goods image cache path.
            init(processUriListener, isHideCachetPath);
        }

        public SaveBitmapTask(OnProcessUriListener processUriListener, boolean isHideCachetPath) {
            init(processUriListener, isHideCachetPath);
        }

        private void init(OnProcessUriListener processUriListener, boolean isHideCachetPath) {
            this.processUriListener = processUriListener;
            this.isHideCachetPath = isHideCachetPath;
        }

        @Override
        protected Void doInBackground(EditedImageData... params) {
            // The item is updated in place; the task returns nothing.
            return compressImg(params[0], isHideCachetPath);
        }

        @Override
        protected void onProgressUpdate(EditedImageData... values) {
            super.onProgressUpdate(values);
            if (processUriListener != null) {
                processUriListener.doAddImageProcess(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (processUriListener != null) {
                processUriListener.processFinish();
            }
        }
    }

    public static Void compressImg(EditedImageData editedImageData, boolean isDefaultPath) {
        // Items that already hold an edited path are skipped.
        if (TextUtils.isEmpty(editedImageData.imagePathEdited)) {
            // The output name comes from the MD5 of the path string, while the cache key uses the
            // file contents, so the same file at two paths hits the cache.
            String fileName = EncryptUtil.instance()
                    .strToMD5(editedImageData.imagePathOriginal) + "_compress.png";
            String fileMD5 = "";
            File f = new File(editedImageData.imagePathOriginal);
            if (f.exists()) {
                fileMD5 = EncryptUtil.instance().fileToMD5(f);
            }

            synchronized (mImagePathCatche) {
                if (mImagePathCatche.containsKey(fileMD5)) {
                    String md5FileName = mImagePathCatche.get(fileMD5);
                    File cacheFile = new File(md5FileName);
                    // A cached path is reused only if it is non-empty and the file still exists;
                    // otherwise the stale entry is removed and the image is saved again.
                    if (md5FileName.length() != 0 && cacheFile.exists())  {
                        editedImageData.imagePathEdited = mImagePathCatche.get(fileMD5);
                        return null;
                    } else {
                        mImagePathCatche.remove(fileMD5);
                    }
                }
            }

            // Decoding and saving run outside the lock, so other tasks are not blocked during this
            // slower work.
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(UniApp.sApp, editedImageData.imagePathOriginal, null);
            if (bitmap != null) {
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    File file = null;
                    //TODO 统一一下这个地方挂点
                    if (isDefaultPath) {
                        file = BitmapUtil.saveBitmapToHidePath(UniApp.sApp, bitmap, fileName);
                    } else {
                        file = BitmapUtil.saveBitmapToGoodImagesCachePath(UniApp.sApp, bitmap, fileName);
                    }
                    // A failed save leaves imagePathEdited empty and adds nothing to the cache.
                    if (file != null) {
                        editedImageData.imagePathEdited = file.getPath();
                        synchronized (mImagePathCatche) {
                            mImagePathCatche.put(fileMD5, editedImageData.imagePathEdited);
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void cleanCache() {
        // Runs on the same pool and holds the map lock, so no task can read the map between the
        // file deletion and the clear.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (mImagePathCatche) {
                    // Only files in the goods image cache directory are deleted, but every map
                    // entry is cleared.
                    File dir = ToolUtil.getGoodImagesCacheSaveDir();
                    if (dir.exists()) {
                        for (File f : dir.listFiles()) {
                            f.delete();
                        }
                    }

                    mImagePathCatche.clear();
                }
            }
        });
    }

    public interface OnProcessUriListener {
        public void doAddImageProcess(EditedImageData item);

        public void processFinish();
    }
}
