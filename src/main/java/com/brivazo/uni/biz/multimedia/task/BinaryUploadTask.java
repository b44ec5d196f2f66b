/*
 * Uploads one file as a raw octet-stream body whose length is the file's size, copying it through
 * the base task's progress-reporting loop.
 */
package com.brivazo.uni.biz.multimedia.task;

import android.content.Intent;

import com.brivazo.uni.biz.multimedia.service.UploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the intent's file as the whole request body.
 */
public class BinaryUploadTask extends HttpUploadTask {
	private final File file;

	public BinaryUploadTask(UploadService service, Intent intent) {
		super(service, intent);
		// The intent must carry the file path; without it the File constructor throws.
		file = new File(intent.getStringExtra(UploadService.PARAM_FILE));
	}

	@Override
	protected String getContentType() {
		return "application/octet-stream";
	}

	@Override
	protected long getBodyLength() {
		return file.length();
	}

	@Override
	protected void writeBody(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			writeStream(out, in);
		} finally {
			in.close();
		}
	}
}
