package com.brivazo.downloader.api;

import android.content.Context;

import com.brivazo.downloader.api.filedownload.MGFileDownloadClient;

/**
 * Hands out the shared download client.
 */
public class MGDownloadManager {

    private static MGDownloadManager sInstance;

    private final MGFileDownloadClient mFileDownloadClient;

    public static synchronized MGDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MGDownloadManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    private MGDownloadManager(Context context) {
        mFileDownloadClient = new MGFileDownloadClient(context);
    }

    public MGFileDownloadClient getFileDownloadClient() {
        return mFileDownloadClient;
    }
}
