/*
 * Formats a message with String.format and logs it under one fixed tag, at info or error level.
 */
package com.brivazo.videoplayer.util;

import android.util.Log;

/**
 * 播放器Log输出。
 */
public class VideoLog {
	private final static String VIDEO_TAG = VideoLog.class.getName();
	
	public static void i(String format, Object... args) {
		Log.i(VIDEO_TAG, format(format, args));
	}
	
	public static void e(String format, Object... args) {
		Log.e(VIDEO_TAG, format(format, args));
	}

	/**
	 * Even with no args, the text is parsed as a format string. Format specifiers that do not
	 * match the arguments make String.format throw instead of logging.
	 */
	private static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
