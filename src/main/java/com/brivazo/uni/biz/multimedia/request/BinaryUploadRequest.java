/*
 * Builds the service intent for an upload whose body is one file. On top of the base request's
 * extras, it marks the type as binary, names the file, and passes the cover path as the only
 * request parameter. setFileToUpload must be given a non-empty path before validate accepts the
 * request.
 */
package com.brivazo.uni.biz.multimedia.request;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.util.ArrayList;

/**
 * An upload whose body is the file itself; the video cover's path goes along as a parameter.
 */
public class BinaryUploadRequest extends HttpUploadRequest {
	/**
	 * Stays null until setFileToUpload; validate rejects null and "".
	 */
	private String fileToUpload;
	private final String videoCoverPath;

	public BinaryUploadRequest(final Context context, final MGVideoUploadData data, String videoCoverPath,
			ResultReceiver receiver) {
		super(context, data, receiver);
		this.videoCoverPath = videoCoverPath;
	}

	public void setFileToUpload(String path) {
		fileToUpload = path;
	}

	@Override
	protected void initializeIntent(Intent intent) {
		super.initializeIntent(intent);
		intent.putExtra(UploadService.PARAM_TYPE, UploadService.UPLOAD_BINARY);
		intent.putExtra(UploadService.PARAM_FILE, fileToUpload);
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		// The cover path travels as a one-entry list under the same key the multipart request uses
		// for its form fields.
		params.add(new NameValue(UploadService.PARAM_VIDEO_COVER_PATH, videoCoverPath));
		intent.putParcelableArrayListExtra(UploadService.PARAM_REQUEST_PARAMETERS, params);
	}

	@Override
	public void validate() throws IllegalArgumentException, java.net.MalformedURLException {
		super.validate();
		if (fileToUpload == null || fileToUpload.length() == 0) {
			throw new IllegalArgumentException("You have to set a file to upload");
		}
	}
}
