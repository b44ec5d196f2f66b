package com.brivazo.uni.biz.multimedia.request;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Gathers upload settings and hands them to UploadService as Intent extras. The upload itself runs
 * in that service, not in this object.
 */
public abstract class HttpUploadRequest {
	private final Context context;
	private String method;
	private final ArrayList<NameValue> headers;
	private String customUserAgent;
	private int maxRetries;
	private final MGVideoUploadData mMGVideoUploadData;
	private ResultReceiver mReceiver;

	public HttpUploadRequest(final Context context, final MGVideoUploadData data,ResultReceiver receiver) {
		method = "POST";
		this.context = context;
		this.headers = new ArrayList<NameValue>();
		// Starts at 0, so nothing is retried unless setMaxRetries is called.
		maxRetries = 0;
		mMGVideoUploadData =data;
		mReceiver =receiver;
	}

	public void startUpload() throws IllegalArgumentException,
			MalformedURLException {
		// Runs first so a bad URL throws to the caller before any service is started.
		validate();
		final Intent intent = new Intent(getContext(), UploadService.class);
		initializeIntent(intent);
		intent.setAction(UploadService.getActionUpload());

		getContext().startService(intent);
	}

	protected void initializeIntent(final Intent intent) {
		intent.setAction(UploadService.getActionUpload());
		intent.putExtra(UploadService.PARAM_METHOD, getMethod());
		intent.putExtra(UploadService.PARAM_CUSTOM_USER_AGENT, getCustomUserAgent());
		intent.putExtra(UploadService.PARAM_VIDEO_UPLOAD_DATA, getmMGVideoUploadData());
		intent.putExtra(UploadService.PARAM_RECEIVER, getmReceiver());
		intent.putExtra(UploadService.PARAM_MAX_RETRIES, getMaxRetries());
		intent.putParcelableArrayListExtra(UploadService.PARAM_REQUEST_HEADERS, getHeaders());
	}

	/**
	 * Validate parameters
	 * 
	 * @throws IllegalArgumentException
	 *             if request is invalid
	 * @throws MalformedURLException
	 *             if the upload URL is malformed
	 */
	public void validate() throws IllegalArgumentException,
			MalformedURLException {
		// Stays empty when the data or its result is null, so the emptiness check below rejects
		// both cases.
		String request_url = "";
		if (mMGVideoUploadData!=null && mMGVideoUploadData.getResult()!=null) {
			request_url = mMGVideoUploadData.getResult().getUpload_url();
		}
		if (mMGVideoUploadData == null || (TextUtils.isEmpty(request_url))) {
			throw new IllegalArgumentException("Request URL cannot be either null or empty");
		}

		// Only http and https prefixes pass. Any other scheme is rejected here before URL parsing.
		if ((!request_url.startsWith("http://"))
				&& (!request_url.startsWith("https://"))) {
			throw new IllegalArgumentException(
					"Specify either http:// or https:// as protocol");
		}

		// make sure URL is valid
		new URL(request_url);
	}

	/**
	 * Add additional header to the request Can be called several times to add
	 * multiple headers
	 * 
	 * @param name
	 *            name of the header
	 * @param value
	 *            value of the header
	 */
	public void addHeader(final String name, final String value) {
		headers.add(new NameValue(name, value));
	}

	/**
	 * Change HTTP method used to make upload request
	 */
	public void setMethod(final String method) {
		// A null or empty method is ignored and the previous value is kept, which is "POST" unless
		// changed.
		if ((method != null) && (method.length() > 0)) {
			this.method = method;
		}
	}

	/**
	 * @return method used to make request
	 */
	protected String getMethod() {
		return method;
	}

	/**
	 * @return array of additional headers specified for this upload
	 */
	protected ArrayList<NameValue> getHeaders() {
		// Returns the internal list itself, so callers that change it change the headers sent.
		return headers;
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * @return the customUserAgent
	 */
	public final String getCustomUserAgent() {
		return customUserAgent;
	}

	/**
	 * @return the maxRetries
	 */
	public final int getMaxRetries() {
		return maxRetries;
	}

	public MGVideoUploadData getmMGVideoUploadData() {
		return mMGVideoUploadData;
	}

	public ResultReceiver getmReceiver() {
		return mReceiver;
	}

	/**
	 * @param maxRetries
	 *            the maxRetries to set
	 */
	public final void setMaxRetries(final int maxRetries) {
		// Negative counts clamp to zero, e.g. -3 becomes 0 retries.
		if (maxRetries < 0) {
			this.maxRetries = 0;
		} else {
			this.maxRetries = maxRetries;
		}
	}
}
