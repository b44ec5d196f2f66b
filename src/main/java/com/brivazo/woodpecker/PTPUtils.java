package com.brivazo.woodpecker;

import android.text.TextUtils;

public class PTPUtils {
	final static String KEY_C = "w_c";
	final static String KEY_D = "w_d";

	/**
	 * @deprecated 更新 ptp tag C 及 D 的旧方法，url 原样返回，直接调用
	 *             updatePtpCD(c, d) 即可
	 * @see PTPUtils#updatePtpCD(String, int)
	 * */
	@Deprecated
	public static String updatePtpCD(String url, String c, int d) {
		// The url is returned unchanged. An empty c keeps the current module, and d of -1 keeps
		// the current index.
		if (!TextUtils.isEmpty(c)) {
			Woodpecker.instance().setCurModule(c);
		}
		if (-1 != d) {
			Woodpecker.instance().setCurIndex(d);
		}
		return url;
	}

	/**
	 * 更新 ptp tag C，url 原样返回
	 * @see PTPUtils#updatePtpCD(String, int)
	 * */
	public static String updatePtpC(String url, String c) {
		// Passing -1 leaves the global index as it is.
		return updatePtpCD(url, c, -1);
	}
	
	/**
	 * 供 ptp 使用,更新ptp tag C 及 D 
	 * */
	public static void updatePtpCD(String c, int d) {
		if (!TextUtils.isEmpty(c)) {
			Woodpecker.instance().setCurModule(c);
		}
		if (-1 != d) {
			Woodpecker.instance().setCurIndex(d);
		}
	}
}
