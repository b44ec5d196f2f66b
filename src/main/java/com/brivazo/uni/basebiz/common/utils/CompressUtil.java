/*
 * Compresses picked images on a shared thread pool, saving each as a PNG and writing its path into
 * the image's EditedImageData. Each public method starts one SaveBitmapTask per image, and each
 * task calls compressImg. That method either reuses a cached copy keyed by the source file's
 * content MD5 or decodes and saves the bitmap. The static cache is shared by all tasks and by
 * cleanCache, so each access locks on it.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressUtil {

	/**
	 * Twice the processor count, e.g. 8 threads on a 4-core device.
	 */
	private static final int mThreadCount = Runtime.getRuntime().availableProcessors() * 2;

	private static HashMap<String, String> mImagePathCache = new HashMap<>();

	private static ExecutorService executorService = Executors.newFixedThreadPool(mThreadCount);

	public interface OnProcessUriListener {
		void doAddImageProcess(EditedImageData imageData);
		void processFinish();
	}

	public static void compressPickImage(final Context context, final List<EditedImageData> imageDatas, final OnProcessUriListener onProcessUriListener){
		for (EditedImageData imageData : imageDatas) {
			SaveBitmapTask saveBitmapTask = new SaveBitmapTask(context, onProcessUriListener);
			saveBitmapTask.executeOnExecutor(CompressUtil.executorService, imageData);
		}
	}


	/**
	 * Unlike compressPickImage, passes no Context and saves through saveBitmapToHidePath rather
	 * than the good-images cache path.
	 */
	public static void compressPickImageDefaultCache(final List<EditedImageData> imageDatas, final OnProcessUriListener onProcessUriListener){
		for (EditedImageData imageData : imageDatas) {
			SaveBitmapTask saveBitmapTask = new SaveBitmapTask(onProcessUriListener, true);
			saveBitmapTask.executeOnExecutor(CompressUtil.executorService, imageData);
		}
	}

	private static class SaveBitmapTask extends AsyncTask<EditedImageData, EditedImageData, Void> {
		private boolean isHideCachetPath = false;
		private Context ctx;
		private OnProcessUriListener processUriListener;
		SaveBitmapTask(Context context){
			ctx = context;
		}

		public SaveBitmapTask(Context context, OnProcessUriListener onProcessUriListener){
			this(context);
			init(onProcessUriListener, isHideCachetPath);
		}

		public SaveBitmapTask(OnProcessUriListener onProcessUriListener, boolean isHideCachetPath){
			init(onProcessUriListener, isHideCachetPath);
		}

		private void init(OnProcessUriListener onProcessUriListener, boolean isHideCachetPath) {
			this.processUriListener = onProcessUriListener;
			this.isHideCachetPath = isHideCachetPath;
		}

		@Override
		protected Void doInBackground(EditedImageData... params) {
			return compressImg(ctx, params[0], isHideCachetPath);
		}

		@Override
		protected void onProgressUpdate(final EditedImageData... values) {
			super.onProgressUpdate(values);
			if (processUriListener != null) {
				StaticHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						processUriListener.doAddImageProcess(values[0]);
					}
				});
			}
		}

		@Override
		protected void onPostExecute(Void v) {
			// Posted through StaticHandler, processFinish runs once per task, so a list of three
			// images produces three calls.
			super.onPostExecute(v);
			if (processUriListener != null) {
				StaticHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						processUriListener.processFinish();
					}
				});
			}
		}
	}

	public static Void compressImg(Context ctx, EditedImageData editedImageData, boolean isDefaultPath) {
		// Images that already have an edited path are skipped. The output name hashes the original
		// path, e.g. "<md5>_compress.png", while the cache key hashes the file contents, so copies
		// at different paths share one entry.
		if (TextUtils.isEmpty(editedImageData.imagePathEdited)) {
            String fileName = EncryptUtil.instance().strToMD5(editedImageData.imagePathOriginal) + "_compress.png";
            File f = null;
			String fileMD5 = "";

			f = new File(editedImageData.imagePathOriginal);
			if(f != null && f.exists()){
				fileMD5 = EncryptUtil.instance().fileToMD5(f);
			}

			synchronized (mImagePathCache) {
				if (mImagePathCache.containsKey(fileMD5)) {
					File cacheFile = null;
					String md5FileName = mImagePathCache.get(fileMD5) ;
					cacheFile = new File(md5FileName);
					// An entry with an empty path or a deleted file is dropped, and the image is
					// compressed again below.
					if (md5FileName.length() == 0 || !cacheFile.exists()) {
						mImagePathCache.remove(fileMD5);
					}else{
						editedImageData.imagePathEdited = mImagePathCache.get(fileMD5);
						return null;
					}
				}
			}

            /**默认使用的是优质照片存放的路径*/
			Bitmap bitmap = BitmapUtil.getBitmapFromPath(ctx, editedImageData.imagePathOriginal, null);
            File file = null;
            // A failed decode, a zero-sized bitmap or a null save leaves imagePathEdited empty.
            // The lock is not held while decoding, so two tasks with identical content may both
            // compress, with the later put replacing the earlier entry.
            if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
				if(isDefaultPath){
					file = BitmapUtil.saveBitmapToHidePath(ctx, bitmap, fileName);
				}else{
					file = BitmapUtil.saveBitmapToGoodImagesCachePath(ctx, bitmap, fileName);
				}
				if(file != null){
					editedImageData.imagePathEdited = file.getPath();
					synchronized (mImagePathCache) {
						mImagePathCache.put(fileMD5, editedImageData.imagePathEdited);
					}
				}
            }
        }
		return null;
	}


	public static void cleanCache() {
		// Runs on the same pool and holds the cache lock while deleting each file directly in the
		// good-images directory and clearing the map, so no lookup runs in between.
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mImagePathCache) {
					File saveDir = ToolUtil.getGoodImagesCacheSaveDir();
					if (saveDir.exists() && saveDir.listFiles() != null) {
						for (File file : saveDir.listFiles()) {
							file.delete();
						}
					}
					mImagePathCache.clear();
				}
			}
		});
	}
}
