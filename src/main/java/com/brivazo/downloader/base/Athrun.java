/*
 * Process-wide coordinator that takes download task lists, converts each pending task into a
 * FileDownRequest and queues it on one shared AthrunClient. Construction registers a broadcast
 * receiver for connectivity changes. Wi-Fi going down pauses the client's Wi-Fi-only requests, and
 * Wi-Fi coming back resumes them. Both start methods use the same conversion path and apply one
 * priority and one Wi-Fi flag to every task in the batch.
 */
package com.brivazo.downloader.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.MGDebug;
import com.brivazo.downloader.database.DBTaskInfoManager;

import java.util.ArrayList;

/**
 * 分发器，负责协调下载和类库请求，并根据配置的等级进行网络连接的分配
 */
public class Athrun {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile Athrun mInstance;
    private AthrunClient mClient;
    private NetReceiver mReceiver;
    private Context mCtx;
    /**
     * Suppresses only the first Wi-Fi-connected broadcast; later connect events resume downloads,
     * and disconnect events are never suppressed.
     */
    private boolean mIsFirstReceive = true;


    /**
     * The first caller's context creates the instance and its receiver registration; contexts
     * passed on later calls are ignored.
     */
    public static Athrun getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (Athrun.class) {
                if (mInstance == null) {
                    mInstance = new Athrun(ctx);
                }
            }
        }
        return mInstance;
    }

    private Athrun(Context ctx) {
        mCtx = ctx;
        mClient = new AthrunClient(ctx);
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mReceiver = new NetReceiver();
        // Registration happens once, when the singleton is built, on the context it was created
        // with.
        mCtx.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * @param downInfos 要下载的文件配置参数集合
     * @param priority 优先级
     * @param isWifiOnly 是否仅在wifi下下载
     */
    public void startComDownload(ArrayList<DownloadTaskInfo> downInfos, int priority, boolean isWifiOnly) {
        // Only the tasks that DBTaskInfoManager.getPendingTask returns are queued; a null or empty
        // result just logs.
        ArrayList<DownloadTaskInfo> fileInfos = DBTaskInfoManager.getInstance(mCtx).getPendingTask(downInfos);
        if (fileInfos != null && fileInfos.size() > 0) {
            MGDebug.d("Athrun start download");
            //转换成文件请求，添加到队列
            for (DownloadTaskInfo downLoadInfo : fileInfos) {
                if (downLoadInfo != null) {
                    FileInfo fileInfo = new FileInfo(downLoadInfo.getUrl(), downLoadInfo.getSavedFile(), downLoadInfo.getMd5(), downLoadInfo.getFileId(), downLoadInfo.getVersion());
                    // The task's callback is carried into the request so AthrunClient can report
                    // results back to the caller.
                    FileDownRequest request = new FileDownRequest(fileInfo, new FileRequestConfig(isWifiOnly, priority), downLoadInfo.getCallBack());
                    mClient.addRequest(request);
                }
            }
        } else {
            MGDebug.d("no file needed to download");
        }
    }


    /**
     * Same conversion as startComDownload, except that a null or empty pending list is passed over
     * without logging.
     */
    public void startOrgnlFileDownload(ArrayList<DownloadTaskInfo> localTasks, int priority, boolean isWifiOnly) {
        ArrayList<DownloadTaskInfo> fileInfos = DBTaskInfoManager.getInstance(mCtx).getPendingTask(localTasks);
        if (fileInfos != null && fileInfos.size() > 0) {
            MGDebug.d("Athrun start download");
            //转换成文件请求，添加到队列
            for (DownloadTaskInfo downLoadInfo : fileInfos) {
                if (downLoadInfo != null) {
                    FileInfo fileInfo = new FileInfo(downLoadInfo.getUrl(), downLoadInfo.getSavedFile(), downLoadInfo.getMd5(), downLoadInfo.getFileId(), downLoadInfo.getVersion());
                    FileDownRequest request = new FileDownRequest(fileInfo, new FileRequestConfig(isWifiOnly, priority), downLoadInfo.getCallBack());
                    mClient.addRequest(request);
                }
            }
        }

    }

    private void resumeDownload() {
        mClient.resumeWifiOnlyAllRequest();
    }


    private void pauseDownload() {
        mClient.pauseWifiOnlyRequest();
    }

    /**
     * true resumes and false pauses; only NetReceiver calls this.
     */
    private void networkStateChanged(boolean isWifiOn) {
        if (isWifiOn) {
            resumeDownload();
        } else {
            pauseDownload();
        }
    }


    /**
     * 网络变化监听器
     */
    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String action = intent.getAction();

                if (TextUtils.isEmpty(action)) {
                    return;
                }

                // Only CONNECTIVITY_ACTION is acted on; the registered Wi-Fi state action and
                // changes on non-Wi-Fi networks fall through with no effect.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    NetworkInfo info = intent.getParcelableExtra(
                            ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null) {


                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                && !info.isConnected()) {
                            // WI-FI掉线

                            Log.i("djdjdj", "wifi off");
                            networkStateChanged(false);

                        } else if (info.getType() == ConnectivityManager.TYPE_WIFI
                                && info.isConnected()) {
                            // WI-FI上线，首次收到的广播忽略
                            if (mIsFirstReceive) {
                                // Example: the first Wi-Fi-connected broadcast after registration
                                // only clears the flag; a later disconnect then pauses, and the
                                // reconnect after it resumes.
                                mIsFirstReceive = false;
                            } else {
                                Log.i("djdjdj", "wifion");
                                networkStateChanged(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
