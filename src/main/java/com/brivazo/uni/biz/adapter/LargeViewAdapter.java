/*
 * Shows a swipeable set of full-screen, zoomable images from a list of URLs, each loaded
 * asynchronously into a PhotoView cached by position. When a bitmap arrives, a PhotoViewAttacher
 * is attached for zoom and tap, and tapping the photo finishes the hosting Activity. saveImage
 * downloads the image at a position again and writes it as a JPEG to the default save directory on
 * a background task, then reports the outcome with a toast. Separate flags decide whether a
 * watermark is merged into the shown image and into the saved one.
 */
package com.brivazo.uni.biz.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixronex.image.ImageRequestUtils;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.utils.MGVegetaGlass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeViewAdapter extends PagerAdapter {
	private static final float WATER_MARK_RATIO = 0.72533333f;
	private ArrayList<String> mImageList = new ArrayList<String>();
	/**
	 * mHasMaskInreview watermarks the displayed image and mHasMaskDownload the saved file, each
	 * with its own drawable.
	 */
	private boolean mHasMaskInreview = false;
	private boolean mHasMaskDownload = false;
	private SparseArray<PhotoView> mImageViewList = new SparseArray<PhotoView>();
	private SparseArray<PhotoViewAttacher> mAttacherList = new SparseArray<PhotoViewAttacher>();

	private Context mCtx;

	public LargeViewAdapter(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Appends to the current list rather than replacing it; null is ignored.
	 */
	public void setData(ArrayList<String> imageList) {
		if (imageList != null) {
			mImageList.addAll(imageList);
			notifyDataSetChanged();
		}
	}

	public void setHasMaskInreview(boolean hasMaskInreview) {
		mHasMaskInreview = hasMaskInreview;
	}
	

	public void setHasMaskDownload(boolean hasMaskDownload) {
		mHasMaskDownload = hasMaskDownload;
	}

	//清理图片所占的资源
	public void cleanUp() {
		// Calls cleanup on every attacher still held; the entries stay in the array.
		if (mAttacherList != null) {
			for (int i = 0; i < mAttacherList.size(); i++) {
				if (mAttacherList.valueAt(i) != null) {
					mAttacherList.valueAt(i).cleanup();
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		PhotoView photoView = mImageViewList.get(position);
		final String imageUrl = mImageList.get(position);
		// A new view and bitmap request are made only when no view is cached for this position.
		// destroyItem clears the cache entry, so a page that scrolls back in is built and loaded
		// again.
		if (photoView == null) {
			photoView = new PhotoView(mCtx);
			mImageViewList.put(position, photoView);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setLayoutParams(lp);

			ImageRequestUtils.requestBitmap(mCtx, imageUrl, new ImageRequestUtils.OnRequestListener() {

				@Override
				public void onSuccess(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						// The view is looked up again when the bitmap arrives because the page may
						// have been destroyed in the meantime; in that case the entry is null and
						// nothing is drawn.
						PhotoView photoView = mImageViewList.get(position);
						if (photoView != null) {
							PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

							attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
								@Override
								public void onPhotoTap(View view, float x, float y) {
									// The tap handler casts mCtx, so the adapter must be built
									// with an Activity context.
									if (mCtx != null) {
										((Activity) mCtx).finish();
									}
								}
							});

							// An earlier attacher for this position is cleaned up before it is
							// replaced, so only one attacher is held per position.
							PhotoViewAttacher oldAttacher = mAttacherList.get(position);
							if (oldAttacher != null) {
								oldAttacher.cleanup();
							}
							mAttacherList.put(position, attacher);
							if (mHasMaskInreview) {
								Bitmap originalMark = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.u_biz_order_watermark);
								// The watermark is merged at WATER_MARK_RATIO, and the view gets
								// an image only when the merge returns a bitmap.
								Bitmap bitmapWithWatermark = BitmapUtil.mergeBitmap(bitmap, originalMark, WATER_MARK_RATIO);

								if (bitmapWithWatermark != null) {
									photoView.setImageBitmap(bitmapWithWatermark);
								}
							} else {
								photoView.setImageBitmap(bitmap);
							}
						}
					}
				}

				@Override
				public void onFailed() {
				}
			});
		}

		container.addView(photoView);
		return photoView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = mImageViewList.get(position);
		if (v != null) {
			container.removeView(v);
			// The entry is set to null rather than removed, so instantiateItem finds no cached
			// view for this position.
			mImageViewList.put(position, null);
		}
	}

	public void saveImage(int position) {
		// The event fires before the bounds check, so it is sent even for an invalid position.
		MGVegetaGlass.instance().event("11001");
		if (position >= 0 && position < mImageList.size()) {
			String url = mImageList.get(position);
			saveToLocal(url);
		}
	}

	private void saveToLocal(String url) {
		if(!TextUtils.isEmpty(url)) {
			ImageRequestUtils.requestBitmap(mCtx, url, new ImageRequestUtils.OnRequestListener() {
				@Override
				public void onSuccess(Bitmap bitmap) {
					if(bitmap != null && !bitmap.isRecycled() && mCtx != null) {
						try {
							// The saved copy is downloaded again and watermarked separately from
							// the displayed one, using a different drawable.
							if(mHasMaskDownload) {
								Bitmap originalMark = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.u_biz_watermark);
								Bitmap bitmapWithWatermark = BitmapUtil.mergeBitmap(bitmap, originalMark, WATER_MARK_RATIO);
								if (bitmapWithWatermark != null) {
									saveBitmap(bitmapWithWatermark);
								}
							} else {
								saveBitmap(bitmap);
							}
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onFailed() {
				}
			});
		}
	}

	private void saveBitmap(Bitmap bitmap) {
		// Without mounted external storage, the user sees a toast and nothing is written.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PinkToast.makeText(mCtx, R.string.share_no_sdcard, Toast.LENGTH_SHORT).show();
			return;
		}

		// The name comes from the current time to the second, so two saves within one second get
		// the same name and the later write replaces the file.
		String saveTimeStr = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
		String saveName = saveTimeStr + ".jpeg";
		SaveBitmapTask saveBitmapTask = new SaveBitmapTask(mCtx, saveName);
		saveBitmapTask.execute(bitmap);
	}

	private static class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
		private Context context = null;
		private String filename = null;

		public SaveBitmapTask(Context context, String filename) {
			this.context = context;
			this.filename = filename;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result) {
				PinkToast.makeText(context, R.string.share_save_success, Toast.LENGTH_SHORT).show();
			} else {
				PinkToast.makeText(context, R.string.share_save_fail, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Boolean doInBackground(Bitmap... params) {
			Bitmap bitmap = params[0];
			File filePath = ToolUtil.getDefaultSaveDir();
			File file = new File(filePath, filename);
			try {
				filePath.mkdirs();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The bitmap is compressed at full JPEG quality into memory first, and the bytes
				// are then written in one call; the stream is closed even if the write throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				FileOutputStream fos;
				fos = new FileOutputStream(file);
				try {
					fos.write(bos.toByteArray());
				} finally {
					fos.close();
				}
				// Asks the media scanner to index the new file so it shows up in the media store;
				// the completion callback does nothing.
				MediaScannerConnection.scanFile(context, new String[] { file
								.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			} catch (IOException e) {
				// Any IOException from the directory, the file or the write returns false, which
				// onPostExecute turns into the failure toast.
				return false;
			}

			return true;
		}

	}
}
