/*
 * Bundles a FileInfo with its request config and optional callback, as queued by AthrunClient;
 * priority and the Wi-Fi-only flag are read through the config, with fallbacks when it is null.
 */
package com.brivazo.downloader.base;

import android.support.annotation.Nullable;

import com.brivazo.downloader.api.DownloadCallback;

/**
 * 下载请求，设置了FileInfo，一个下载请求的优先级和是否是wifionly，和一个callback.
 */
public class FileDownRequest implements Comparable<FileDownRequest> {


    /**
     * Priority levels from low to high, 1000 to 1002.
     */
    public static final int PRIORITY_LOW = 1000;
    public static final int PRIORITY_NORMAL = 1001;
    public static final int PRIORITY_HIGH = 1002;

    private FileInfo mFileInfo;
    private FileRequestConfig mConfig;
    private DownloadCallback mCallback;


    public FileDownRequest(FileInfo fileInfo) {
        // Without an explicit config, a request is Wi-Fi-only at normal priority.
        this(fileInfo, new FileRequestConfig(true, PRIORITY_NORMAL));
    }

    public FileDownRequest(FileInfo fileInfo, FileRequestConfig config) {
        this(fileInfo, config, null);
    }

    public FileDownRequest(FileInfo fileInfo, FileRequestConfig config, DownloadCallback callback) {
        this.mFileInfo = fileInfo;
        this.mConfig = config;
        this.mCallback = callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.mCallback = callback;
    }

    @Nullable
    public DownloadCallback getCallback() {
        return mCallback;
    }

    @Nullable
    public FileInfo getFileInfo() {
        return mFileInfo;
    }

    public int getPriority() {
        // A null config falls back to PRIORITY_NORMAL here but to not Wi-Fi-only in isWifiOnly.
        return mConfig != null ? mConfig.priority : PRIORITY_NORMAL;
    }

    public boolean isWifiOnly() {
        return mConfig != null ? mConfig.isWifiOnly : false;
    }

    @Override
    public int compareTo(FileDownRequest another) {
        // Every pair compares equal, so a queue ordering these requests does not rank them by
        // priority.
        return 0;
    }
}
