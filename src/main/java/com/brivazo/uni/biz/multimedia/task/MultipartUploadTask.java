/*
 * Builds a multipart/form-data body from the intent's parameters and files. Each parameter becomes
 * a text part; each file becomes a header, its bytes and a CRLF; the closing boundary comes last.
 * getBodyLength adds up the same pieces the writer sends, so the two must change together or the
 * fixed-length request fails. Text is encoded as UTF-8 in both places, so the byte counts match
 * for any characters.
 */
package com.brivazo.uni.biz.multimedia.task;

import android.content.Intent;
import android.os.Bundle;

import com.brivazo.uni.biz.multimedia.data.NameValue;
import com.brivazo.uni.biz.multimedia.request.MultipartUploadRequest;
import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Sends the intent's parameters and files as a multipart/form-data body.
 */
public class MultipartUploadTask extends HttpUploadTask {
	private static final String NEW_LINE = "\r\n";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * One boundary per task, fixed at construction, so the length, content type and body all agree
	 * on it.
	 */
	private final String boundary = "---------------------------" + System.currentTimeMillis();
	private final ArrayList<NameValue> parameters;
	private final ArrayList<Bundle> files;

	public MultipartUploadTask(UploadService service, Intent intent) {
		super(service, intent);
		ArrayList<NameValue> params = intent.getParcelableArrayListExtra(UploadService.PARAM_REQUEST_PARAMETERS);
		parameters = params == null ? new ArrayList<NameValue>() : params;
		ArrayList<Bundle> list = intent.getParcelableArrayListExtra(UploadService.PARAM_FILES);
		files = list == null ? new ArrayList<Bundle>() : list;
	}

	@Override
	protected String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	private byte[] parameterPart(NameValue param) {
		return ("--" + boundary + NEW_LINE + "Content-Disposition: form-data; name=\"" + param.getName() + "\""
				+ NEW_LINE + NEW_LINE + param.getValue() + NEW_LINE).getBytes(UTF8);
	}

	private byte[] fileHeader(Bundle file) {
		return ("--" + boundary + NEW_LINE + "Content-Disposition: form-data; name=\""
				+ file.getString(MultipartUploadRequest.FILE_PARAM) + "\"; filename=\""
				+ file.getString(MultipartUploadRequest.FILE_NAME) + "\"" + NEW_LINE + "Content-Type: "
				+ file.getString(MultipartUploadRequest.FILE_TYPE) + NEW_LINE + NEW_LINE).getBytes(UTF8);
	}

	private byte[] trailer() {
		return ("--" + boundary + "--" + NEW_LINE).getBytes(UTF8);
	}

	@Override
	protected long getBodyLength() {
		// Example: one parameter and one 1000-byte file give trailer + parameter part + file
		// header + 1000 + 2 for the CRLF after the file.
		long length = trailer().length;
		for (NameValue param : parameters) {
			length += parameterPart(param).length;
		}
		for (Bundle file : files) {
			// NEW_LINE is ASCII, so its char count equals its UTF-8 byte count.
			length += fileHeader(file).length
					+ new File(file.getString(MultipartUploadRequest.FILE_PATH)).length() + NEW_LINE.length();
		}
		return length;
	}

	@Override
	protected void writeBody(OutputStream out) throws IOException {
		for (NameValue param : parameters) {
			write(out, parameterPart(param));
		}
		for (Bundle file : files) {
			write(out, fileHeader(file));
			// A file that can't be opened throws here, which fails this attempt in the base task's
			// retry loop.
			InputStream in = new FileInputStream(file.getString(MultipartUploadRequest.FILE_PATH));
			try {
				writeStream(out, in);
			} finally {
				in.close();
			}
			write(out, NEW_LINE.getBytes(UTF8));
		}
		write(out, trailer());
	}
}
