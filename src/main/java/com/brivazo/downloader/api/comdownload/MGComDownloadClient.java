package com.brivazo.downloader.api.comdownload;

import android.content.Context;

import com.brivazo.downloader.api.AbsDownloadClient;
import com.brivazo.downloader.base.FileRequestConfig;
import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.base.Athrun;
import com.brivazo.downloader.base.DownloadTaskInfo;
import com.brivazo.downloader.base.FileDownRequest;
import com.brivazo.downloader.database.DBTaskInfoManager;
import com.brivazo.downloader.database.TaskDataBase;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads the app's component files, each known by its file id and fetched from the component
 * file server; a download broken off goes on from its taskinfo row.
 */
public class MGComDownloadClient extends AbsDownloadClient {

    /**
     * Where the component files are served, the file id appended.
     */
    static String sComFileServer = "https://www.shopapp.example/mobile_lc/component/";

    private Context mCtx;

    public MGComDownloadClient(Context context) {
        this.mCtx = context;
    }

    @Override
    public void initDefaultConfig() {
        mConfig = new FileRequestConfig(true, FileDownRequest.PRIORITY_NORMAL);
    }

    /**
     * Tells the listener the file's status, as DBTaskInfoManager counts it: TASK_COMPLETE when its
     * row is finished and the file is at filePath, TASK_NEW when it has no row, TASK_UNCOMPLETE
     * otherwise.
     */
    public void checkFileStatus(String fileId, String filePath, FileStatusCheckListener listener) {
        DownloadTaskInfo row = TaskDataBase.getInstance(mCtx).queryTaskInfoByUrl(getComFileUrl(fileId));
        int status;
        if (row == null) {
            status = DBTaskInfoManager.TASK_NEW;
        } else if (row.getIsCompleted() == DownloadTaskInfo.TASK_COMPLETE && new File(filePath).exists()) {
            status = DBTaskInfoManager.TASK_COMPLETE;
        } else {
            status = DBTaskInfoManager.TASK_UNCOMPLETE;
        }
        if (listener != null) {
            listener.onFileStatusChecked(fileId, status);
        }
    }

    public void getFile(String fileId, String filePath, DownloadCallback callback) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo(getComFileUrl(fileId), filePath, fileId, "");
        taskInfo.setCallBack(callback);
        ArrayList<DownloadTaskInfo> list = new ArrayList<>();
        list.add(taskInfo);
        if (mConfig == null) {
            initDefaultConfig();
        }
        Athrun.getInstance(mCtx).startComDownload(list, mConfig.priority, mConfig.isWifiOnly);
    }

    private static String getComFileUrl(String fileId) {
        return sComFileServer + fileId;
    }

    public interface FileStatusCheckListener {
        void onFileStatusChecked(String fileId, int fileStatus);
    }
}
