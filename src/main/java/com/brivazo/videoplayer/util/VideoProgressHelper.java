/*
 * Saves and restores a playback position for each video in the "MGVideoPlayer" shared-preferences
 * file. Each video gets a key made from a prefix and its id.
 */
package com.brivazo.videoplayer.util;

import android.content.Context;

public class VideoProgressHelper {
	
	private static final String SPNAME = "MGVideoPlayer";
	private static final String PREFIX = "MGVideoPlayerVideoId";
	
	public static long getProgress(Context context, long videoId) {
		// For example, videoId 42 reads the key "MGVideoPlayerVideoId42". It returns 0 when
		// nothing has been saved.
		return MGPlayerSharedPreferenceHelper.getLongExtra(context, SPNAME, PREFIX + videoId, 0);
	}
	
	public static void commitProgress(Context context, long videoId, long progress) {
		// A negative progress is ignored, so the previously saved value is kept.
		if (progress >=0) {
		    MGPlayerSharedPreferenceHelper.saveLongExtra(context, SPNAME, PREFIX + videoId, progress);
		}
	}
}
