/*
 * Runs one upload from the service intent. The constructor reads the shared settings, run calls
 * upload in a retry loop, and upload opens the connection, sends the headers, asks the subclass
 * for length, type and body, and checks the response. The connection is put in fixed-length
 * streaming mode with getBodyLength's count, so the subclass must write exactly that many bytes.
 * Body bytes go through write or writeStream, which add to uploadedBytes and broadcast progress
 * against totalBytes. cancel clears a flag that both the copy loop and run check.
 */
package com.brivazo.uni.biz.multimedia.task;

import android.content.Intent;

import com.brivazo.uni.biz.multimedia.data.MGVideoUploadData;
import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One upload run by UploadService: sends the request the intent describes to the upload URL of
 * its MGVideoUploadData, retrying up to the intent's max retries, and reports progress, completion
 * or the error back through the service. Subclasses write the body.
 */
public abstract class HttpUploadTask {
	private static final int BUFFER_SIZE = 4096;

	protected final UploadService service;
	protected final Intent intent;
	protected final MGVideoUploadData data;
	private final String method;
	private final String customUserAgent;
	private final int maxRetries;
	private final ArrayList<NameValue> headers;
	/**
	 * Volatile so a cancel made on another thread is seen by the running loop.
	 */
	private volatile boolean shouldContinue = true;
	private long uploadedBytes;
	private long totalBytes;

	public HttpUploadTask(UploadService service, Intent intent) {
		this.service = service;
		this.intent = intent;
		data = intent.getParcelableExtra(UploadService.PARAM_VIDEO_UPLOAD_DATA);
		method = intent.getStringExtra(UploadService.PARAM_METHOD);
		customUserAgent = intent.getStringExtra(UploadService.PARAM_CUSTOM_USER_AGENT);
		// Defaults to 0, so without the extra the upload is tried once; with 2 it is tried up to
		// three times.
		maxRetries = intent.getIntExtra(UploadService.PARAM_MAX_RETRIES, 0);
		ArrayList<NameValue> list = intent.getParcelableArrayListExtra(UploadService.PARAM_REQUEST_HEADERS);
		headers = list == null ? new ArrayList<NameValue>() : list;
	}

	/** Content type of the body. */
	protected abstract String getContentType();

	/** Length of the body in bytes. */
	protected abstract long getBodyLength() throws IOException;

	/** Writes the body, reporting the bytes through {@link #writeStream} and {@link #write}. */
	protected abstract void writeBody(OutputStream out) throws IOException;

	public void run() {
		int attempt = 0;
		while (shouldContinue) {
			try {
				upload();
				return;
			} catch (Exception e) {
				// A cancelled upload throws, and this reports it as an error instead of retrying.
				if (!shouldContinue || attempt >= maxRetries) {
					service.broadcastError(data, e);
					return;
				}
				attempt++;
			}
		}
	}

	public void cancel() {
		shouldContinue = false;
	}

	private void upload() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(data.getResult().getUpload_url()).openConnection();
		try {
			conn.setDoOutput(true);
			// Without a method extra, the request is a POST.
			conn.setRequestMethod(method == null ? "POST" : method);
			totalBytes = getBodyLength();
			// Reset on each attempt, so a retry's progress counts from zero again.
			uploadedBytes = 0;
			conn.setFixedLengthStreamingMode(totalBytes);
			if (customUserAgent != null && customUserAgent.length() > 0) {
				conn.setRequestProperty("User-Agent", customUserAgent);
			}
			for (NameValue header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			// Set after the custom headers, so it replaces any Content-Type header among them.
			conn.setRequestProperty("Content-Type", getContentType());
			OutputStream out = conn.getOutputStream();
			try {
				writeBody(out);
			} finally {
				out.close();
			}
			// writeStream stops early on cancel, so the body may be cut short; this turns that
			// into an error rather than a reported completion.
			if (!shouldContinue) {
				throw new IOException("upload cancelled");
			}
			int code = conn.getResponseCode();
			// Only 2xx passes: 201 gives 2, while 404 gives 4 and throws, which run may retry.
			if (code / 100 != 2) {
				throw new IOException("upload answered " + code);
			}
			service.broadcastCompleted(data, code, conn.getResponseMessage());
		} finally {
			conn.disconnect();
		}
	}

	protected void write(OutputStream out, byte[] bytes) throws IOException {
		out.write(bytes);
		uploadedBytes += bytes.length;
		service.broadcastProgress(data, uploadedBytes, totalBytes);
	}

	protected void writeStream(OutputStream out, InputStream in) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		// The flag is checked before each read, so a cancel stops the copy within one 4096-byte
		// buffer.
		while (shouldContinue && (read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			uploadedBytes += read;
			service.broadcastProgress(data, uploadedBytes, totalBytes);
		}
	}
}
