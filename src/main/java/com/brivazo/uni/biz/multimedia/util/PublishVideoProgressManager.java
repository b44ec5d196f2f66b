/*
 * Drives one video upload and reports how it ends. startPublish loads the text, video path and
 * cover path from VideoPublishDataKeeper and asks VideoApi for upload info. It then passes that
 * info and the paths to VideoUploadHelper, with this object as the ResultReceiver. Results come
 * back through onReceiveResult, which turns progress, success and failure codes into bus intents
 * and optional UploadVideoCallback calls. One shared instance keeps the last context, paths and
 * upload data in its fields between calls, which lets a retry event rerun startPublish.
 */
package com.brivazo.uni.biz.multimedia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.multimedia.api.VideoApi;
import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.squareup.otto.Subscribe;

public class PublishVideoProgressManager extends ResultReceiver {
	public interface UploadVideoCallback {
		void uploadVideoComplete(String localVideoUnique);

		void uploadProgressing(long five, long six);

		void uploadFail();
	}

	private static class PublishProgressManagerHolder {
		public static PublishVideoProgressManager instance = new PublishVideoProgressManager(mHandler);
	}

	public static PublishVideoProgressManager getInstance() {
		return PublishProgressManagerHolder.instance;
	}

	private Context mContext;
	private String mContent;
	private String mVideoPath;
	private String mVideoCoverPath;
	private String mCoverImagePath;
	private VideoUploadHelper mVideoUploader;
	private MGVideoUploadData mMGVideoUploadData;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first loads this class and throws if that thread has none. Results sent to this receiver,
	 * and tasks from postEvent, run on that thread.
	 */
	private static Handler mHandler = new Handler();

	private String mStyleId;

	private int mProgressingType;

	private UploadVideoCallback uploadVideoCallback;

	public void setUploadVideoCallback(UploadVideoCallback back) {
		uploadVideoCallback = back;
	}

	private PublishVideoProgressManager(Handler handler) {
		super(handler);
	}

	/**
	 * Otto delivers String events here only while this object is registered on that bus. A retry
	 * is skipped until startPublish has stored a context at least once.
	 */
	@Subscribe
	public void onEvent(String type) {
		if (TextUtils.isEmpty(type)) {
			return;
		}
		if (TextUtils.equals(type, "retry_publish")) {
			if (mContext != null) {
				startPublish(mContext);
			}
		} else if (TextUtils.equals(type, "clear_publish_data")) {
			cleanUploadedFile();
		}
	}

	public void publishFailCallBack() {
		Intent intent = new Intent("publish_failed");
		BusUtil.getBus().post(intent);
	}

	private void progressingCallBack() {
		Intent intent = new Intent("publish_processing");
		BusUtil.getBus().post(intent);
	}

	private void publishSuccessCallBack(final String lifeStyleId) {
	}

	private void postEvent(final Intent intent) {
		mHandler.post(new Runnable() {
			public void run() {
				BusUtil.getBus().post(intent);

			}
		});
	}

	/**
	 * This is the only place mContext is set, so it must run before any retry. It reads the
	 * keeper's values as they are now, so those must be filled in before the call.
	 */
	public void startPublish(Context context) {
		VideoPublishDataKeeper publishData = VideoPublishDataKeeper.instance();
		mContent = publishData.getmContent();
		mVideoPath = publishData.getmVideoPath();
		mVideoCoverPath = publishData.getmVideoCoverPath();
		mVideoUploader = VideoUploadHelper.instance();
		mContext = context;
		getUploadUrl(mVideoPath, mVideoCoverPath);
	}

	/**
	 * The paths are captured as finals, so the async callback uploads the ones given here. The
	 * response data is also kept in mMGVideoUploadData.
	 */
	public void getUploadUrl(final String videoPath, final String videoCoverPath) {
		VideoApi api = VideoApi.getApi();
		api.getUploadInfo(new IUniRequestCallback<MGVideoUploadData>() {
			@Override
			public void onSuccess(MGVideoUploadData data) {
				mMGVideoUploadData = data;
				startUploadVideo(data, videoPath, videoCoverPath);
			}

			@Override
			public void onFailure(int code, String msg) {
				handleFail();
			}
		});

	}

	/**
	 * Fetches the helper if startPublish has not. A false return, from a bad file or a request
	 * that failed to start, goes to handleFail.
	 */
	public void startUploadVideo(MGVideoUploadData data, String videoPath, String coverImagePath) {
		if (mVideoUploader == null) {
			mVideoUploader = VideoUploadHelper.instance();
		}
		mCoverImagePath = coverImagePath;
		if (!mVideoUploader.startUpload(mContext, data, videoPath, mCoverImagePath, this)) {
			handleFail();
		}
	}

	private void cleanUploadedFile() {
	}

	/**
	 * Code 2 forwards byte progress, code 0 reports success and code 1 reports failure; any other
	 * code is ignored. Success and failure intents go to the MGEvent bus, not the BusUtil bus that
	 * publishFailCallBack uses. Each carries the upload data read back from the bundle, which also
	 * replaces mMGVideoUploadData.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			case 2 :
				long value = resultData.getLong("uploadedBytes");
				long maxValue = resultData.getLong("totalBytes");
				if (uploadVideoCallback != null)
					uploadVideoCallback.uploadProgressing(value, maxValue);
				break;
			case 0 :
				mMGVideoUploadData = resultData.getParcelable("video_upload_data");
				Intent successIntent = new Intent("upload_video_complete");
				successIntent.putExtra("video_upload_data", mMGVideoUploadData);
				MGEvent.getBus().post(successIntent);
				if (uploadVideoCallback != null)
					uploadVideoCallback.uploadVideoComplete(mMGVideoUploadData.getResult().getVideo_unique());
				break;
			case 1 :
				mMGVideoUploadData = resultData.getParcelable("video_upload_data");
				Intent failIntent = new Intent("publish_failed");
				failIntent.putExtra("video_upload_data", mMGVideoUploadData);
				MGEvent.getBus().post(failIntent);
				handleFail();
				if (uploadVideoCallback != null)
					uploadVideoCallback.uploadFail();
				break;
		}
	}

	private void handleFail() {

	}
}
