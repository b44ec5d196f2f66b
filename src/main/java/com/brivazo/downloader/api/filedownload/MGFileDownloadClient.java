/*
 * Turns caller-facing file descriptions into DownloadTaskInfo tasks and hands them to the Athrun
 * singleton with this client's priority and Wi-Fi-only setting. A single description is wrapped in
 * a one-element list, so both getFile forms share one path. The callback is attached to every
 * task. The inherited mConfig is filled with defaults on first use if nothing set it.
 */
package com.brivazo.downloader.api.filedownload;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brivazo.downloader.api.AbsDownloadClient;
import com.brivazo.downloader.base.FileRequestConfig;
import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.base.Athrun;
import com.brivazo.downloader.base.DownloadTaskInfo;
import com.brivazo.downloader.base.FileDownRequest;

import java.util.ArrayList;

/**
 * brivazo download client
 */
public class MGFileDownloadClient extends AbsDownloadClient {
    /**
     * Passed to Athrun.getInstance on every call, but the singleton keeps whichever context
     * reached it first.
     */
    private Context mCtx;

    public MGFileDownloadClient(Context context) {
        this.mCtx = context;
    }

    @Override
    public void initDefaultConfig() {
        // Defaults are Wi-Fi-only downloads at PRIORITY_NORMAL (1001).
        mConfig = new FileRequestConfig(true, FileDownRequest.PRIORITY_NORMAL);
    }

    public void setClientConfig(FileRequestConfig config) {
        // A null config is ignored, so the previous or default settings stay in force.
        if (config != null) {
            mConfig = config;
        }
    }



    public void getFile(MGFileDownloadInfo fileInfo, DownloadCallback callback) {
        if (fileInfo != null) {
            ArrayList<MGFileDownloadInfo> list = new ArrayList<>();
            list.add(fileInfo);
            getFile(list, callback);
        }
    }


    public void getFile(ArrayList<MGFileDownloadInfo> fileInfo, DownloadCallback callback) {
        // A null list does nothing and null entries are skipped, but an empty resulting list is
        // still passed on to Athrun.
        if (fileInfo != null) {
            ArrayList<DownloadTaskInfo> list = new ArrayList<>();
            for (MGFileDownloadInfo info : fileInfo) {
                DownloadTaskInfo taskInfo = getDownloadInfo(info);
                if (taskInfo != null) {
                    taskInfo.setCallBack(callback);
                    list.add(taskInfo);
                }
            }
            if (mConfig == null) {
                initDefaultConfig();
            }
            Athrun.getInstance(mCtx).startOrgnlFileDownload(list, mConfig.priority, mConfig.isWifiOnly);
        }

    }


    @Nullable
    private DownloadTaskInfo getDownloadInfo(MGFileDownloadInfo original) {
        // The argument orders differ: MGFileDownloadInfo's filePath becomes the task's savedFile,
        // and version and completion start at 0 and TASK_UNCOMPLETE; the getters used here return
        // "" instead of null.
        return original != null ? new DownloadTaskInfo(original.getUrl(), original.getFilePath(), original.getFileId(), original.getMd5()) : null;
    }

}
