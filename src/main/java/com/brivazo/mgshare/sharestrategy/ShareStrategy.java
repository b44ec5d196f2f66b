package com.brivazo.mgshare.sharestrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;

/**
 * One way of sharing to one channel. Results go to MGShareManager, which hands them to the
 * listener of the share in progress, with the params' target as the type.
 */
public abstract class ShareStrategy {
	protected static final String TAG = "ShareStrategy";

	protected ShareParams mParams;

	/** Told when the request has been handed to the other app; optional. */
	protected SendCallback callback;

	public interface SendCallback {
		void sendSuccess();
	}

	public ShareStrategy(ShareParams sp) {
		mParams = sp;
	}

	public abstract void share(Context context);

	/**
	 * Strategies that can send a bitmap override this.
	 */
	public void shareBitmap(Bitmap b, Context context) {
	}

	/**
	 * Runs on the compress task's worker thread.
	 */
	protected ImageMsg doBackground(Bitmap... params) {
		return null;
	}

	/**
	 * Runs on the main thread with what doBackground returned.
	 */
	protected void shareCompressResult(ImageMsg imageMsg, Context context) {
	}

	/**
	 * code: -1 success, 0 cancelled, 1 failed, 2 the target app is missing.
	 */
	protected void notifyListener(boolean isSuccess, int code, String msg) {
		// The manager made this strategy, so it exists already.
		MGShareManager.instance(null).notifyShareResult(isSuccess, code, msg,
				mParams != null ? mParams.target : null);
	}

	/**
	 * Compressed image bytes and the thumbnail bytes that go with them.
	 */
	public static class ImageMsg {
		public byte[] bitmapBytes;
		public byte[] thumBytes;

		public ImageMsg(byte[] bitmapBytes, byte[] thumBytes) {
			this.bitmapBytes = bitmapBytes;
			this.thumBytes = thumBytes;
		}
	}

	/**
	 * Compresses a bitmap off the main thread through doBackground, then hands the result to
	 * shareCompressResult.
	 */
	protected class CompressTask extends AsyncTask<Bitmap, Void, ImageMsg> {
		private final Context mContext;

		public CompressTask(Context context) {
			mContext = context;
		}

		@Override
		protected ImageMsg doInBackground(Bitmap... params) {
			return doBackground(params);
		}

		@Override
		protected void onPostExecute(ImageMsg imageMsg) {
			shareCompressResult(imageMsg, mContext);
		}
	}
}
