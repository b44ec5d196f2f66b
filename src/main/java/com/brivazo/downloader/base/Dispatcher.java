package com.brivazo.downloader.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivazo.downloader.thread.DownloadRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks on a small pool. Wifi-only tasks wait while there is no wifi (or while
 * paused) and start when wifi comes back; a failed task is run again up to MAX_RETRY times.
 */
public class Dispatcher {

    static final int MAX_THREADS = 3;
    static final int MAX_RETRY = 2;

    private final AthrunClient mClient;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_THREADS);
    private final List<DownloadRunnable> mRunning = new ArrayList<>();
    private final List<DownloadRunnable> mWaiting = new ArrayList<>();
    private final Map<DownloadRunnable, Integer> mRetries = new HashMap<>();
    private boolean mWifiOnlyPaused;

    public Dispatcher(AthrunClient client) {
        mClient = client;
    }

    public synchronized void enqueue(DownloadRunnable task) {
        if (task.getRequest().isWifiOnly() && (mWifiOnlyPaused || !isWifi())) {
            mWaiting.add(task);
        } else {
            run(task);
        }
    }

    public synchronized void finishTask(DownloadRunnable task) {
        mRunning.remove(task);
        mRetries.remove(task);
    }

    /**
     * True when the task is run again; false when it has failed for good.
     */
    public synchronized boolean failTask(DownloadRunnable task) {
        mRunning.remove(task);
        Integer count = mRetries.get(task);
        int retries = count == null ? 0 : count;
        if (retries < MAX_RETRY) {
            mRetries.put(task, retries + 1);
            enqueue(task);
            return true;
        }
        mRetries.remove(task);
        return false;
    }

    /**
     * Wifi-only tasks not yet started wait until resumeWifiOnlyRequest.
     */
    public synchronized void pauseWifiOnlyRequest() {
        mWifiOnlyPaused = true;
    }

    public synchronized void resumeWifiOnlyRequest() {
        mWifiOnlyPaused = false;
        dispatch();
    }

    /**
     * Starts the waiting tasks that may run now.
     */
    public synchronized void dispatch() {
        List<DownloadRunnable> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (DownloadRunnable task : waiting) {
            enqueue(task);
        }
    }

    private void run(DownloadRunnable task) {
        mRunning.add(task);
        mExecutor.execute(task);
    }

    private boolean isWifi() {
        Context ctx = mClient.getCtx();
        ConnectivityManager cm = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
