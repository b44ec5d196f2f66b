/*
 * Runs one video upload per incoming intent on the IntentService worker thread and reports
 * progress and outcome through a ResultReceiver. onHandleIntent accepts only the action from
 * getActionUpload, which HttpUploadRequest sets. It reads the receiver and an optional cover path
 * from the extras, then builds a multipart or binary task from the upload type. The task sits in a
 * static field so stopCurrentUpload can cancel it from outside. The broadcast methods send through
 * the receiver saved by onHandleIntent, so they depend on it having run for the current intent.
 */
package com.brivazo.uni.biz.multimedia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.task.BinaryUploadTask;
import com.brivazo.uni.biz.multimedia.task.HttpUploadTask;
import com.brivazo.uni.biz.multimedia.task.MultipartUploadTask;

import java.util.ArrayList;

/**
 * Service that runs multipart or binary upload tasks
 */
public class UploadService extends IntentService {
	/**
	 * Created in the constructor, so it is bound to the looper of the thread that built the
	 * service, not the worker thread that handles intents.
	 */
	private final Handler mHandler;

	/**
	 * Result code that indicates that upload task is in progress
	 */
	public final static int RESULT_UPLOADING = 2;

	/**
	 * Suffix of the upload action, appended to NAMESPACE
	 */
	private final static String ACTION_UPLOAD_SUFFIX = ".uploadservice.action.upload";

	/**
	 * Result code that indicates that upload task has completed successfully
	 */
	public final static int RESULT_COMPLETE = 0;

	/**
	 * Result code that indicates that upload task has failed
	 */
	public final static int RESULT_FAIL = 1;

	// param id's
	public final static String PARAM_METHOD = "method";
	public final static String PARAM_TYPE = "uploadType";
	public final static String PARAM_CUSTOM_USER_AGENT = "customUserAgent";
	public final static String PARAM_MAX_RETRIES = "maxRetries";
	public final static String PARAM_FILE = "file";
	public final static String PARAM_FILES = "files";
	public final static String PARAM_REQUEST_PARAMETERS = "requestParameters";
	public final static String PARAM_REQUEST_HEADERS = "requestHeaders";
	public final static String PARAM_RECEIVER = "receiver";
	public final static String PARAM_VIDEO_UPLOAD_DATA = "video_upload_data";
	public final static String PARAM_VIDEO_COVER_PATH = "video_cover_PATH";
	private String mVideoCoverPath;

	// broadcast fields
	public static final String STATUS = "status";
	/** Constant intent status value indicating operation is in progress */
	public static final int STATUS_IN_PROGRESS = 0x1;
	/** Constant intent status value indicating an error */
	public static final int STATUS_ERROR = 0x3;


	// Prefix of the upload action; should be specific for each application
	public static String NAMESPACE = "com.brivazo.multimedia";

	// broadcast fields
	/** Keys for uploaded and total byte counts of the progress */
	public static final String PROGRESS_UPLOADED_BYTES = "progressUploadedBytes";
	public static final String PROGRESS_TOTAL_BYTES = "progressTotalBytes";

	/**
	 * Static so the static stopCurrentUpload can reach it; each accepted upload intent replaces it
	 * before the task runs.
	 */
	private static HttpUploadTask currentTask;
	private static final String SERVICE_NAME = UploadService.class.getName();
	public static final String UPLOAD_MULTIPART = "multipart";
	public static final String UPLOAD_BINARY = "binary";
	public static final String PARAM_UPLOADED_BYTES = "uploadedBytes";
	public static final String PARAM_TOTAL_BYTES = "totalBytes";
	public static final String ERROR_EXCEPTION = "errorException";
	/** The minimum time interval between progress reports, in ms */
	protected static final long PROGRESS_REPORT_INTERVAL = 166;
	/**
	 * Reset to 0 for each upload so the first progress report of a new task is sent at once.
	 */
	private long lastProgressBroadcastTime;
	private ResultReceiver mReceiver;

	/**
	 * Stop current upload
	 */
	public static void stopCurrentUpload() {
		// Does nothing if no upload intent has yet produced a task.
		if (currentTask != null)
			currentTask.cancel();
	}

	/**
	 * Recomputed on each call from NAMESPACE, so changing NAMESPACE changes the action that both
	 * the request builder and onHandleIntent use.
	 */
	public static String getActionUpload() {
		return NAMESPACE + ACTION_UPLOAD_SUFFIX;
	}

	/**
	 * Used when the system creates the service; the class name becomes the worker thread's name.
	 */
	public UploadService() {
		super(SERVICE_NAME);
		mHandler = new Handler();
	}

	/**
	 * Unlike the no-argument constructor, also registers with the MGEvent bus, which onDestroy
	 * undoes.
	 */
	public UploadService(String name) {
		super(name);
		mHandler = new Handler();
		MGEvent.getBus().register(this);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		Log.e(getClass().getName(), "start service");
		if (intent != null) {
			final String action = intent.getAction();
			if (getActionUpload().equals(action)) {
				// Kept in a field because the broadcast methods, called while the task runs, send
				// through it.
				mReceiver = intent.getParcelableExtra(PARAM_RECEIVER);

				final String uploadType = intent.getStringExtra(PARAM_TYPE);
				final ArrayList<NameValue> params = intent.getParcelableArrayListExtra(PARAM_REQUEST_PARAMETERS);
				// Only the first parameter named PARAM_VIDEO_COVER_PATH counts, since the loop
				// breaks on it; without a parameter list the previous value stays.
				if(params!=null && params.size()!=0){
					for(int i=0;i< params.size();i++){
						NameValue nameValue = params.get(i);
						if(nameValue.getName().equals(PARAM_VIDEO_COVER_PATH)){
							mVideoCoverPath = nameValue.getValue();
							break;
						}
					}
				}
				// A missing or unknown type returns without running anything, leaving currentTask
				// pointing at the previous task.
				if (UPLOAD_MULTIPART.equals(uploadType)) {
					currentTask = new MultipartUploadTask(this, intent);
				} else if (UPLOAD_BINARY.equals(uploadType)) {

					currentTask = new BinaryUploadTask(this, intent);
				} else {
				   return;	
				}
				lastProgressBroadcastTime = 0;
				// Runs synchronously on the worker thread, so later upload intents wait in the
				// IntentService queue until it returns.
				currentTask.run();
			}
		}
	}

	public void broadcastProgress(final MGVideoUploadData video,
			final long uploadedBytes, final long totalBytes) {
		final long currentTime = System.currentTimeMillis();
		// Allows one report per 166 ms: with the last report at 1000 ms, a call at 1100 is dropped
		// and one at 1166 is sent. uploadedBytes equal to totalBytes is never reported as
		// progress.
		if ((currentTime >= (lastProgressBroadcastTime + PROGRESS_REPORT_INTERVAL))
				&& (uploadedBytes < totalBytes)) {
			lastProgressBroadcastTime = currentTime;
			final Bundle bundle = new Bundle();
			bundle.putLong(PARAM_UPLOADED_BYTES, uploadedBytes);
			bundle.putLong(PARAM_TOTAL_BYTES, totalBytes);
			mReceiver.send(RESULT_UPLOADING, bundle);
		}
	}

	private void post(final Intent intent) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BusUtil.getBus().post(intent);
			}
		});
	}

	public void broadcastCompleted(final MGVideoUploadData video,
			final int responseCode, final String responseMessage) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable(PARAM_VIDEO_UPLOAD_DATA, video);
		// The receiver gets only the upload data, so RESULT_COMPLETE versus RESULT_FAIL is what
		// tells success from failure.
		mReceiver.send(RESULT_COMPLETE, bundle);
	}

	public void broadcastError(final MGVideoUploadData video, final Exception ex) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable(PARAM_VIDEO_UPLOAD_DATA, video);
		mReceiver.send(RESULT_FAIL, bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the bus registration in the named constructor.
		MGEvent.getBus().unregister(this);
	}
	
}
