/*
 * Persists one NetworkAuthorityIpData as UTF-8 JSON, using Gson, in a single file inside the app's
 * cache directory. The reader returns null when the file is absent or when reading or parsing
 * fails. The writer replaces the file's whole contents with the current object. Read and write
 * share only the file name, so a read returns whatever the last completed write left on disk.
 */
package com.bellano.dns;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * @Description: 缓存读写工具类
 */
final class LocalCacheUtils {

	private final static String LOG_TAG = "DNS_LocalCacheUtils";

	private final static String IP_SERVICE_FILENAME = "ip_service.json";

	/**
	 * Read ip data from persistent file
	 * 
	 * @param context
	 * @return
	 */
	public static NetworkAuthorityIpData readNetworkAuthorityIpData(
			Context context) {
		NetworkAuthorityIpData result = null;
		// Same cache-dir path as the writer uses.
		File file = new File(context.getCacheDir(), IP_SERVICE_FILENAME);
		if (!file.exists()) {
			return result;
		}
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			byte[] bytes = new byte[512];
			StringBuilder sb = new StringBuilder(512);
			int len = 0;
			while ((len = in.read(bytes)) != -1) {
				if (len < 0) {
					len = 0;
				} else if (len > bytes.length) {
					len = bytes.length;
				}
				String temp = new String(bytes, 0, len, Charset.forName("utf-8"));
				sb.append(temp);
			}
			Gson gson = new Gson();
			// result is assigned only after the full text parses; Gson returns null for empty
			// input, so an empty file also yields null.
			result = gson.fromJson(sb.toString(), NetworkAuthorityIpData.class);
		} catch (JsonSyntaxException e) {
			// Every failure is printed and swallowed, so callers see only a null result and never
			// an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Write ip data to persistent file
	 * 
	 * @param context
	 * @param ipData
	 */
	public static void writeNetworkAuthorityIpData(Context context,
			NetworkAuthorityIpData ipData) {
		OutputStream out = null;
		try {
			File file = new File(context.getCacheDir(), IP_SERVICE_FILENAME);
			// FileOutputStream without append truncates the file, so each call overwrites the
			// previous cache rather than adding to it.
			out = new BufferedOutputStream(new FileOutputStream(file));
			Gson gson = new Gson();
			// Serialization and writing hold the monitor of the NetworkAuthorityIpData class
			// object, so they exclude any other code that synchronizes on that same class.
			synchronized (NetworkAuthorityIpData.class) {
				String str = gson.toJson(ipData);
				byte[] bytes = str.getBytes(Charset.forName("utf-8"));
				out.write(bytes);
				out.flush();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally even after a failed write, and close errors are ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
