/*
 * Static gate over android.util.Log: every method writes only while DEBUG is true, which the
 * static initializer sets. e delegates to i, so errors log at info level.
 */
package com.eldanex.player;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

public class PlayerLog {
	public static boolean DEBUG = false;
    static{
    	DEBUG = true;
    }

	public PlayerLog() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}
	
	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		i(tag, msg);
	}

	public static void printStackTrace(Exception e){
		if (DEBUG) {
			e.printStackTrace();
		}
	}
}
