/*
 * Collects load, download, memory and timing figures from the web view layer and passes each one
 * to a single static StatisticsListener. Every collect method checks for that listener first, so
 * with none set the event is dropped. The overloads that take a view first classify it through
 * getWebViewTypeVersion. That call writes the static TYPE and VERSION fields, which the same
 * method then reports. The overloads that take a type string report it as given with an empty
 * version and leave those fields untouched. currentUsedMemory reads system memory figures on its
 * own and keeps no state.
 */
package brivazo.impl.xwalk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XCoreWebViewInterface;
import brivazo.impl.android.AndroidWebView;

public class XWalkStatistics {
	private static String TAG = "XWalkStatistics";
	/**
	 * VERSION and TYPE are shared scratch state. getWebViewTypeVersion writes them and the caller
	 * reads them right after. A null view leaves the earlier values in place, so they are reported
	 * again.
	 */
	private static String VERSION = "";
	private static String TYPE = "";
	
	//默认构造函数
	public XWalkStatistics() {
		
	}
	
	//得到当前内存
	public static long currentUsedMemory(Context mContext) {
		// Used memory is derived as total minus available from the system-wide
		// ActivityManager.MemoryInfo, not from this process's own usage.
		final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		long availMemSize = memoryInfo.availMem;
		long totalMemSize = 0;
		
		// MemoryInfo.totalMem exists only from API 16, so on older devices the total stays 0 and
		// the result is the negated available size, for example 0 - 800000000 = -800000000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			totalMemSize = memoryInfo.totalMem;
		}
		return totalMemSize - availMemSize;
	}
	
	//定义StatisticsListener监听类
	public static class StatisticsListener {
		
		/**
		 * Every callback has an empty body, so a subclass overrides only the events it cares about
		 * and the rest become no-ops.
		 */
		public void onWebViewType(String type, String version) {
			
		}

		public void onPrepareTime(long downloadTime, long decompressTime) {

		}

		public void onCrashLog() {

		}
		
		public void onBeginDownload(String downloadurl) {
			
		}
		
		public void onFailedLoadso(String status) {

		}
		
		public void onLowMemory(String status) {

		}

		public void onInstanceWebViewMemory(String type, String version, long beginMem, long finishMem) {

		}
		
		public void onInstanceWebContainerMemory(String status, long beginMem, long finishMem) {

		}

		public void onPageLoadMemory(String status, long beginMem, long finishMem) {

		}

		public void onXWalkPreloadMemory(long beginMem, long finishMem) {

		}

		public void onMakeWebViewTime(String type, String version, long makeTime) {

		}

		public void onDownloading(String filed) {

		}
		
		public void onDecompressing(String status, long decompressTime) {

		}
		
		public void onDownloadedTime(String status, long downloadedTime) {

		}

		public void onWebContainerTime(String type, long makeTime) {

		}

		public void onDownloadFailed(String status) {

		}

		public void onXWalkRuntimeInstallFailed(String status) {

		}

		public void onXWalkRuntimeDownloading(String status) {

		}

		public void onXWalkRuntimeDownloadTime(String status, long downloadTime) {

		}

		public void onPageLoadFinishedTime(String type, long downloadTime, String url) {

		}
	}

	//setListener方法
	protected static StatisticsListener sListener = null;

	/**
	 * Only one listener is held; a later call replaces the earlier one, and null turns every
	 * collect method into a no-op.
	 */
	public static void setStatisticsListener(StatisticsListener listener) {
		sListener = listener;
	}

	public static void collectPrepareTime(long downloadTime, long decompressTime) {
		if (sListener != null) {
			sListener.onPrepareTime(downloadTime, decompressTime);
		}
	}

	/**
	 * The view is classified by a substring of its class name, and the XWalk check runs before the
	 * XCore check. On API 19+ any other view is cast to AndroidWebView. Below 19 TYPE is set
	 * and VERSION is cleared.
	 */
	private static void getWebViewTypeVersion(WebViewInterface mWebView) {
		String ua;
		Pattern p;
		Matcher m;
		if (mWebView != null) {
			// The match is on the runtime class name string, so a subclass whose name lacks these
			// words falls through to the later branches.
			if (mWebView.getClass().toString().contains("XWalkWebView")) {
				TYPE = "xwalk";
				VERSION = ((XWalkWebView)mWebView).getXWalkVersion();
			} else if (mWebView.getClass().toString().contains("XCoreWebView")) {
				TYPE = "xcore";
				VERSION = ((XCoreWebViewInterface)mWebView).getVersion();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				TYPE = "androidwebview";
				// VERSION is cleared before the user-agent search so that a failed match reports
				// an empty version instead of the previous view's.
				VERSION = "";
				ua = ((AndroidWebView) mWebView).getWebSettings().getUserAgentString();
				// The pattern takes "Chrome/" plus the version run after it; a user agent
				// containing "Chrome/74.0.3729.136 Mobile" gives the match "Chrome/74.0.3729.136",
				// and removing the prefix leaves VERSION = "74.0.3729.136".
				p = Pattern.compile("Chrome/[[0-9]+.]+[0-9]");
				m = p.matcher(ua);
				if (m.find()) {
					VERSION = m.group();
					VERSION = VERSION.replace("Chrome/", "");
				}		
			} else {
				TYPE = "webview";
				VERSION = "";
			}
		}
	}

	public static void collectWebViewType(WebViewInterface mWebView) {
		// Classification runs even with no listener set, so TYPE and VERSION are updated either
		// way. It must come first because the listener reads the fields it writes.
		getWebViewTypeVersion(mWebView);
		if (sListener != null) {
			sListener.onWebViewType(TYPE, VERSION);
		}
	}
	public static void collectWebViewType(String type) {
		if (sListener != null) {
			// The plain-type overload skips classification, reports an empty version and leaves
			// TYPE and VERSION as they were.
			sListener.onWebViewType(type, "");
		}
	}
	
	public static void collectBeginDownload(String downloadurl) {
		if (sListener != null) {
			sListener.onBeginDownload(downloadurl);
		}
	}

	public static void collectFailedLoadSo(String status) {
		if (sListener != null) {
			sListener.onFailedLoadso(status);
		}
	}

	public static void checkCrashLog() {
		if (sListener != null) {
			sListener.onCrashLog();
		}
	}

	public static void collectLowMemory(String status) {
		if (sListener != null) {
			sListener.onLowMemory(status);
		}
	}

	//初始化WebView的内存
	public static void collectInstanceWebViewMemory(WebViewInterface mWebView, long beginMem, long finishMem) {
		// The view is classified first so that the memory figures carry the same type and version
		// strings that collectWebViewType would report for this view.
		getWebViewTypeVersion(mWebView);
		if (sListener != null) {
			sListener.onInstanceWebViewMemory(TYPE, VERSION, beginMem, finishMem);
		}
	}

	public static void collectInstanceWebViewMemory(String type, long beginMem, long finishMem) {
		if (sListener != null) {
			sListener.onInstanceWebViewMemory(type, "", beginMem, finishMem);
		}
	}

	public static void collectInstanceWebContainerMemory(String status, long beginMem, long finishMem) {
		if (sListener != null) {
			sListener.onInstanceWebContainerMemory(status, beginMem, finishMem);
		}
	}

	public static void collectPageLoadMemory(String status, long beginMem, long finishMem) {
		if (sListener != null) {
			sListener.onPageLoadMemory(status, beginMem, finishMem);
		}
	}
	
	public static void collectXWalkPreloadMemory(long beginMem, long finishMem) {
		if (sListener != null) {
			sListener.onXWalkPreloadMemory(beginMem, finishMem);
		}
	}

	//测试初始化WebView的时间
	public static void collectMakeWebViewTime(WebViewInterface mWebView, long makeTime) {
		// As with the memory overload, the make time is tagged with the type and version just
		// written by getWebViewTypeVersion.
		getWebViewTypeVersion(mWebView);
		if (sListener != null) {
			sListener.onMakeWebViewTime(TYPE, VERSION, makeTime);
		}
	}
	public static void collectMakeWebViewTime(String type, long makeTime) {
		if (sListener != null) {
			sListener.onMakeWebViewTime(type, "", makeTime);
		}
	}

	public static void collectDownloading(String filed) {
		if (sListener != null) {
			sListener.onDownloading(filed);
		}
	}

	public static void collectDecompressing(String status, long decompressTime) {
		if (sListener != null) {
			sListener.onDecompressing(status, decompressTime);
		}
	}

	/**
	 * The md5 argument is handed to the listener's status slot unchanged.
	 */
	public static void collectDownloadedTime(String md5, long downloadedTime) {
		if (sListener != null) {
			sListener.onDownloadedTime(md5, downloadedTime);
		}
	}
	
	/**
	 * The url argument arrives in the type slot of onWebContainerTime.
	 */
	public static void collectWebContainerTime(String url, long makeTime) {
		if (sListener != null) {
			sListener.onWebContainerTime(url, makeTime);
		}
	}

	public static void collectDownloadFailed(String type) {
		if (sListener != null) {
			sListener.onDownloadFailed(type);
		}
	}

	public static void collectXWalkRuntimeInstallFailed(String type) {
		if (sListener != null) {
			sListener.onXWalkRuntimeInstallFailed(type);
		}
	}

	public static void collectXWalkRuntimeDownloading(String type) {
		if (sListener != null) {
			sListener.onXWalkRuntimeDownloading(type);
		}
	}

	public static void collectXWalkRuntimeDownloadTime(String type, long downloadTime) {
		if (sListener != null) {
			sListener.onXWalkRuntimeDownloadTime(type, downloadTime);
		}
	}

	/**
	 * All three arguments are passed through unchanged, so the duration reaches the listener as
	 * downloadTime together with the page URL.
	 */
	public static void collectPageLoadFinishedTime(String type, long downloadTime, String URL) {
		if (sListener != null) {
			sListener.onPageLoadFinishedTime(type, downloadTime, URL);
		}
	}
}
