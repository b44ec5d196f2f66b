/*
 * A static facade the host app uses to configure the player and forward lifecycle events. Pause
 * and resume go to the VideoManager singleton. The data handler, hook listener and page-URL getter
 * are passed to VideoFactory, VideoPlayerHook and ActivityPageUrlGetter. The class keeps no state
 * of its own.
 */
package com.brivazo.videoplayer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;

import com.brivazo.videoplayer.VideoManager;
import com.brivazo.videoplayer.video.VideoDataHandler;
import com.brivazo.videoplayer.video.VideoFactory;
import com.brivazo.videoplayer.video.VideoPlayerHook;

import java.util.List;

public class VideoHelper {

	/**
	 * Kept as an empty method, so callers still compile but the call has no effect.
	 */
	@Deprecated
	public static void initLePlayer(Application context) {
	}
	
	/**
	 * Scans the running app processes for the given pid. It returns null when the system gives no
	 * list or when no entry matches.
	 */
	private static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
	/**
	 * 设置窗口为透明像素格式，并强制竖屏。
	 */
	public static void applyConfig(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Requesting the orientation only when it differs avoids re-requesting an orientation the
        // activity already has.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

	public static void notifyPause() {
		VideoManager.instance().notifyPause();
	}

	public static void notifyResume() {
		VideoManager.instance().notifyResume();
	}
	
	public static void pauseVideoView() {
		VideoManager.instance().pause();
	}

	public static void setVideoDataHandler(VideoDataHandler videoDataHandler) {
		VideoFactory.setVideoDataHandler(videoDataHandler);
	}

	public static void registerHookListener(VideoPlayerHook.OnPlayerHook hook) {
		VideoPlayerHook.registerHookListener(hook);
	}

	public static void setActivityPageUrlGetter(ActivityPageUrlGetter.OnPageUrlGetter pageUrlGetter) {
		ActivityPageUrlGetter.instance().setOnPageUrlGetter(pageUrlGetter);
	}
	
	
}
