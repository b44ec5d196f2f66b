/*
 * Callback through which a DownloadRunnable reports success, or failure with a code.
 */
package com.brivazo.downloader.thread;

public interface DownloadStatusListener {

	void onDownloadSuccess(DownloadRunnable runnable);

	void onDownloadFail(DownloadRunnable runnable, int failCode);

}
