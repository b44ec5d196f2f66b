/*
 * Collects form fields and files for a multipart upload and writes them into the service intent,
 * where the multipart task reads them back. Each file is a Bundle keyed by the four FILE_
 * constants, which the task uses to build the part headers. Files and parameters keep the order
 * they were added in. validate accepts the request only once at least one file was added.
 */
package com.brivazo.uni.biz.multimedia.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.util.ArrayList;

/**
 * An upload sent as a multipart form: the form fields, then each file as a part of its own.
 */
public class MultipartUploadRequest extends HttpUploadRequest {
	/**
	 * Bundle keys of a file entry; the multipart task reads the same keys, so changing a value
	 * here changes what it finds.
	 */
	public static final String FILE_PATH = "path";
	public static final String FILE_PARAM = "param";
	public static final String FILE_NAME = "name";
	public static final String FILE_TYPE = "type";

	private final ArrayList<Bundle> filesToUpload = new ArrayList<Bundle>();
	private final ArrayList<NameValue> parameters = new ArrayList<NameValue>();

	public MultipartUploadRequest(final Context context, final MGVideoUploadData data, ResultReceiver receiver) {
		super(context, data, receiver);
	}

	/**
	 * Stored unchecked; the task later opens path, puts parameterName and fileName in the part's
	 * Content-Disposition, and sends contentType as the part's Content-Type.
	 */
	public void addFileToUpload(final String path, final String parameterName, final String fileName,
			final String contentType) {
		Bundle file = new Bundle();
		file.putString(FILE_PATH, path);
		file.putString(FILE_PARAM, parameterName);
		file.putString(FILE_NAME, fileName);
		file.putString(FILE_TYPE, contentType);
		filesToUpload.add(file);
	}

	/**
	 * Duplicate names are kept, and each becomes its own form part.
	 */
	public void addParameter(final String paramName, final String paramValue) {
		parameters.add(new NameValue(paramName, paramValue));
	}

	@Override
	protected void initializeIntent(Intent intent) {
		super.initializeIntent(intent);
		intent.putExtra(UploadService.PARAM_TYPE, UploadService.UPLOAD_MULTIPART);
		intent.putParcelableArrayListExtra(UploadService.PARAM_FILES, filesToUpload);
		intent.putParcelableArrayListExtra(UploadService.PARAM_REQUEST_PARAMETERS, parameters);
	}

	@Override
	public void validate() throws IllegalArgumentException, java.net.MalformedURLException {
		super.validate();
		if (filesToUpload.isEmpty()) {
			throw new IllegalArgumentException("You have to add at least one file to upload");
		}
	}
}
