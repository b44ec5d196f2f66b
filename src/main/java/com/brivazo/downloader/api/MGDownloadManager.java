/*
 * Lazily builds one process-wide manager that owns one file download client and one component
 * download client, both built from the same context. The getters hand out those same two
 * instances, so every caller shares the clients and their settings.
 */
package com.brivazo.downloader.api;

import android.content.Context;

import com.brivazo.downloader.api.comdownload.MGComDownloadClient;
import com.brivazo.downloader.api.filedownload.MGFileDownloadClient;

/**
 * Hands out the shared download clients.
 */
public class MGDownloadManager {

    private static MGDownloadManager sInstance;

    private final MGFileDownloadClient mFileDownloadClient;
    private final MGComDownloadClient mComDownloadClient;

    /**
     * Being synchronized means two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized MGDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept when there is one, so the singleton does not hold on
            // to an activity. The given context is used only when getApplicationContext returns
            // null.
            sInstance = new MGDownloadManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    private MGDownloadManager(Context context) {
        mFileDownloadClient = new MGFileDownloadClient(context);
        mComDownloadClient = new MGComDownloadClient(context);
    }

    public MGFileDownloadClient getFileDownloadClient() {
        return mFileDownloadClient;
    }

    public MGComDownloadClient getComDownloadClient() {
        return mComDownloadClient;
    }
}
