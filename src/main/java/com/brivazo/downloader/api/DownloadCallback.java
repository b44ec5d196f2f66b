package com.brivazo.downloader.api;

/**
 * Told, on the main thread, how a download went.
 */
public interface DownloadCallback {

    void onDownloadUpdate(String fileId, float percent, long currentLength, long totalLength);

    void onDownloadComplete(String fileId, String filePath);

    void onDownloadFail(String fileId, ErrorType error);
}
