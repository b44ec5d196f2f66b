/*
 * Uploads a local video through QcUploadService, first transcoding it to a temporary MP4 in the
 * cache directory when the platform allows. uploadVideo registers this object on the MGEvent bus
 * and starts the service. recVideoUploadMessage relays progress, success and failure from the
 * service's intents to the UploadVideoSuccessCallBack. onVideoUploadFinished then deletes the
 * temporary file and unregisters. The callback must be given at construction.
 */
package com.brivazo.uni.biz.multimedia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.uni.biz.util.Utils;
import com.brivazo.videotranscode.MediaTranscoder;
import com.brivazo.videotranscode.format.Android480pStragy;
import com.brivazo.videoupload.QcUploadService;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

public class UniVideoPublishHelper{

	public interface UploadVideoSuccessCallBack{
		void onUploading(final long finish,long total);
		void onUploadFailed();
		void uploadVideosuccessCallBack(String s);
	}

	private Context mContext;
	private String videoPath;
	private UploadVideoSuccessCallBack mUploadVideoSuccessCallBack;
	private File transcodeTempFile;

	public UniVideoPublishHelper(Context context,String videoPath,UploadVideoSuccessCallBack uploadVideoSuccessCallBack) {
		Utils.checkNotNull(uploadVideoSuccessCallBack);
		mContext=context;
		this.videoPath=videoPath;
		mUploadVideoSuccessCallBack=uploadVideoSuccessCallBack;
	}

	/*
  * 视频压缩处理
  * */
	public void videoPublish(){

		// An empty path returns without calling the callback.
		if(TextUtils.isEmpty(videoPath)){
			return;
		}

		// Below JELLY_BEAN_MR2 no transcoding is tried and the original file is uploaded.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
			boolean isSuccess=compressVideo(mContext.getCacheDir().getPath());
			// compressVideo fails here when the temp file cannot be created or transcoding cannot
			// start; once transcoding has begun, the upload starts from its completion listener.
			if(!isSuccess){
				//压缩失败时使用原视频地址
				uploadVideo(videoPath);
			}
		}else{
			uploadVideo(videoPath);
		}
	}

    public void uploadVideo(String path){
		// Registered before the service starts so that the intents it posts reach
		// recVideoUploadMessage; each call registers again.
		MGEvent.register(this);
        Intent intent = new Intent(mContext, QcUploadService.class);
        intent.putExtra("filepath", path);
        intent.putExtra("business", "uni");
        mContext.startService(intent);
	}

	/**
	 * 视频上传结束后执行操作
	 */
	public void onVideoUploadFinished(){
		//删除临时文件
		if (transcodeTempFile != null && transcodeTempFile.exists()
				&& transcodeTempFile.isFile()) {
			// Only the file held in transcodeTempFile is deleted, never the source at videoPath.
			// Errors from unregistering are swallowed.
			transcodeTempFile.delete();
			transcodeTempFile = null;
		}
		try{
			MGEvent.unregister(this);
		}catch(Exception e){
		}
	}


	/**
	 * Progress is read as an int out of 100, defaulting to 0, and is reported on every matching
	 * intent, the final one included. A missing video id becomes "-10000". An intent with both
	 * flags set fires both callbacks.
	 */
	@Subscribe
	public void recVideoUploadMessage(Intent intent){
		if (intent == null || !intent.getAction().equals("com.brivazo.videoupload")) {
			return;
		}
		int process=intent.getIntExtra("UPLOAD_VIDEO_PROGRESS",0);
        mUploadVideoSuccessCallBack.onUploading(process,100);
		boolean uploadSuccess=intent.getBooleanExtra("UPLOAD_VIDEO_SUCCESS",false);
		if(uploadSuccess){
			long videoId=intent.getLongExtra("UPLOAD_VIDEO_ID",-10000);
			mUploadVideoSuccessCallBack.uploadVideosuccessCallBack(String.valueOf(videoId));
			onVideoUploadFinished();
		}

		boolean uploadFailure=intent.getBooleanExtra("UPLOAD_VIDEO_FAILTURE",false);
		if(uploadFailure){
            mUploadVideoSuccessCallBack.onUploadFailed();
			onVideoUploadFinished();
		}
	}

	/**
	 * True means transcoding was started, not finished; onTranscodeCompleted then uploads the temp
	 * file. The temp file is kept in a field so that onVideoUploadFinished can delete it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private boolean compressVideo(String outPath){
		File directory = new File(outPath);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		boolean isSuccess=true;
		try {
			transcodeTempFile = File.createTempFile("transcode", ".mp4", new File(outPath));
		} catch (IOException e) {
			isSuccess=false;
			return  isSuccess;
		}

		MediaTranscoder.Listener mTranscodeListener=new MediaTranscoder.Listener(){

			@Override
			public void onTranscodeProgress(double progress) {
			}

			@Override
			public void onTranscodeCompleted() {
				uploadVideo(transcodeTempFile.getPath());
			}

			@Override
			public void onTranscodeCanceled() {
			}

			@Override
			public void onTranscodeFailed(Exception e) {
			}

		};
		try {
			MediaTranscoder.getInstance().transcodeVideo(videoPath,transcodeTempFile.getAbsolutePath(),new Android480pStragy() , mTranscodeListener);
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess=false;
		}
		return isSuccess;
	}
}
