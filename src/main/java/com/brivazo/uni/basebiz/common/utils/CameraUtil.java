package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixronex.image.ImageUtils;

public class CameraUtil {
	
	/**
	 * 前置摄像头
	 * @param act
	 */
	public static void toImgFromFrontCamera(Activity act) {
		// A null activity does nothing. If no camera app can take the request, the start error is
		// logged and no result ever arrives.
		if(act != null){
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        intent.putExtra("android.intent.extras.CAMERA_FACING", 1); //0:后置摄像头 1:前置摄像头
	        Uri uri = Uri.fromFile(ImageUtils.getCaptureTempFile());
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	        try{
	        	// onActivityResult must match request code 288. The photo is written to the
	        	// capture temp file, not returned in the result intent.
	        	act.startActivityForResult(intent, 288);
	        } catch (Exception e){
	        	Log.e("CameraUtil", "Unable to launch camera", e);
	        }
    	}
	}

}
