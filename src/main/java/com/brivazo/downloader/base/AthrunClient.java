/*
 * Owns the queue of FileDownRequests and feeds them one at a time to a Dispatcher as
 * DownloadRunnables, acting as the listener those runnables report to. Each added request and each
 * success pulls one request from the queue. On success the task is marked complete by URL in
 * TaskDataBase. On a failure the Dispatcher won't retry, the error code is mapped to an ErrorType.
 * Caller callbacks are posted to the main looper.
 */
package com.brivazo.downloader.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixronex.utils.MGDebug;
import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.api.ErrorType;
import com.brivazo.downloader.database.TaskDataBase;
import com.brivazo.downloader.thread.DownloadRunnable;
import com.brivazo.downloader.thread.DownloadStatusListener;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载客户端，操作数据库，并把任务传递给dispatcher
 */
public class AthrunClient implements DownloadStatusListener {


    public final static int WIFI_ONLY = 0x1;
    /**
     * Equals 2, one bit above WIFI_ONLY, so the two flags can be combined in one int.
     */
    public final static int ALL_TYPE = WIFI_ONLY << 1;

    private PriorityBlockingQueue<FileDownRequest> mRequestQueue;
    private Dispatcher mDispatcher;
    private Context mCtx;
    private Handler mHandler;


    public AthrunClient(Context ctx) {
        mCtx = ctx;
        mRequestQueue = new PriorityBlockingQueue<>();
        mDispatcher = new Dispatcher(this);
        // Bound to the main looper, so callbacks to the caller run on the UI thread whatever
        // thread a download ends on.
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 往客户端中添加请求
     *
     * @param request FileDownRequest封装的下载请求
     */
    public void addRequest(FileDownRequest request) {
        if (request != null && mRequestQueue != null) {
            mRequestQueue.add(request);
            // Adding and dispatching go together: each accepted request triggers one
            // performRequest.
            performRequest();
        }
    }

    /**
     * 开始执行下载请求，从mRequestQueue中拿出一个请求，打包成runnable交给dispatcher执行
     */
    private synchronized void performRequest() {
        // The size check and take share this method's lock, and take is called only here, so take
        // never waits for an element.
        if (mRequestQueue != null && mRequestQueue.size() > 0) {
            try {
                FileDownRequest request = mRequestQueue.take();
                final DownloadRunnable task = new DownloadRunnable(request, this);
                mDispatcher.enqueue(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提供给下载任务的监听器，任务完成后通过dispatcher通知到其它pending的任务
     *
     * @param task 完成的下载任务
     */
    @Override
    public void onDownloadSuccess(DownloadRunnable task) {

        MGDebug.d("AthrunClient success" + task.getFileInfo().getFilePath());

        if (task != null) {

            if (task.getFileInfo() != null) {
                // Completion is recorded by URL before the next request is dispatched.
                TaskDataBase.getInstance(mCtx).updateTaskToComplete(task.getFileInfo().getUrl());
            }
            // The dispatcher learns that the task ended before performRequest hands it the next
            // queued request.
            mDispatcher.finishTask(task);
            performRequest();
            if (task.getRequest() != null) {
                final DownloadCallback callback = task.getRequest().getCallback();
                final FileInfo fileInfo = task.getFileInfo();
                // callback and fileInfo are captured as finals so the posted Runnable can read
                // them on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDownloadComplete(fileInfo.getFileId(), fileInfo.getFilePath());
                        }
                    }
                });
            }


        }


    }


    @Override
    public void onDownloadFail(DownloadRunnable task, int error) {
        MGDebug.d("AthrunClient fail " + task.getFileInfo().getFilePath());
        if (task != null) {
            // When failTask reports a retry, the caller hears nothing yet; only a final failure
            // produces a callback.
            boolean retry = mDispatcher.failTask(task);
            if (!retry) {
                final ErrorType errorType;
                // Worked mapping: error 4 gives getDownloadFailError, an ErrorType with code 1;
                // errors 1, 2 and any other value, such as 3, give getOtherType with code 3.
                switch (error) {
                    // 文件创建错误
                    case 1:
                        errorType = ErrorFactory.getOtherType("文件创建失败");
                        break;
                    // 参数错误
                    case 2:
                        errorType = ErrorFactory.getOtherType("现在参数错误");
                        break;
                    // 网络错误
                    case 4:
                        errorType = ErrorFactory.getDownloadFailError("网络错误");
                        break;
                    default:
                        errorType = ErrorFactory.getOtherType("位置错误");
                        break;
                }

                if (task.getRequest() != null) {
                    final DownloadCallback callback = task.getRequest().getCallback();
                    final FileInfo fileInfo = task.getFileInfo();
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloadFail(fileInfo.getFileId(), errorType);
                            }
                        });
                    }
                }
            }


        }
    }

    /**
     * 暂停wifi-only请求
     */
    public void pauseWifiOnlyRequest() {
        mDispatcher.pauseWifiOnlyRequest();

    }

    /**
     * 恢复wifi-only请求
     */
    public void resumeWifiOnlyAllRequest() {
        // With requests waiting, one is handed to the dispatcher; otherwise dispatch is called
        // directly, and in both cases resumeWifiOnlyRequest runs afterwards.
        if (mRequestQueue != null && mRequestQueue.size() > 0) {
            performRequest();
        } else {
            mDispatcher.dispatch();
        }
        mDispatcher.resumeWifiOnlyRequest();
    }

    public void downloadTaskComplete() {

    }

    public Context getCtx() {
        return mCtx;
    }
}
