/*
 * Groups string constants for the web container: an upload address for native crash logs and, in
 * EventID, the event identifiers used when reporting container events.
 */
package com.brivazo.util;

public class WebContainerConst {
	public static final String JNI_CRASH_UPLOAD_URL = "http://www.app.example/mobile_applog/jnicrash";

	/**
	 * This is an inner class, not a static one, yet it may hold these static fields because each
	 * is a compile-time constant; callers read them as WebContainerConst.EventID without any
	 * instance.
	 */
	public class EventID {
		public static final String XWALK_PREPARE_TIME = "20001";
		public static final String PLUGIN_UNREGISTER_CRASH = "20002";
		public static final String PLUGIN_AJAX_CRASH = "20003";
		public static final String H5_UPDATE_CRASH = "20004";
		public static final String H5_UPDATE = "20005";
		public static final String WEBVIEW_TYPE = "20000";
		public static final String EVENT_WEBVIEW_PROXY = "18560710";
		public static final String H5_LOAD_ERROR = "20008";
		public static final String H5_CALENDAR_ERROR = "20010";// 日历异常
		
		
		public static final String FAILD_LOAD_LIBXWALKCORE = "20021";
		public static final String BEGIN_DOWNLOAD_LIBXWALKCORE_RESUME_WAY = "20022";
		public static final String BEGIN_DOWNLOAD_LIBXWALKCORE_ALL_WAY = "20023";
	}
}
