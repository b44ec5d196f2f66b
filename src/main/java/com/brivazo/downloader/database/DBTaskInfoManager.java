/*
 * Sorts a list of download tasks into those that still need downloading by checking each URL
 * against the task table through TaskDataBase. A task counts as pending in three cases: its stored
 * row is not marked finished; no row exists, in which case a row is inserted first; or the row is
 * finished but the saved file is gone, in which case the row is reset to unfinished. Both this
 * class and TaskDataBase are process-wide singletons built from the first Context passed in.
 */
package com.brivazo.downloader.database;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivazo.downloader.base.DownloadTaskInfo;

import java.io.File;
import java.util.ArrayList;

public class DBTaskInfoManager {

    private static volatile DBTaskInfoManager mInstance = null;
    private Context mCtx;

    /**
     * Status codes returned by isTaskFinished; TASK_UNKNOWN is returned only for an empty URL, and
     * getPendingTask skips those before asking.
     */
    public static final int TASK_UNKNOWN = -1; //url为空
    public static final int TASK_UNCOMPLETE = 0; //url在数据库中没有完成
    public static final int TASK_COMPLETE = 1; //url在数据库中已经完成
    public static final int TASK_NEW = 2; //url在数据中没有找到

    /**
     * Later calls ignore their Context argument; the first caller's Context is the one kept.
     */
    public static DBTaskInfoManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (DBTaskInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new DBTaskInfoManager(ctx);
                }
            }
        }

        return mInstance;
    }

    private DBTaskInfoManager(Context ctx) {
        mCtx = ctx;
    }

    /**
     * 获得还没下载完的任务
     *
     * @param taskInfos 所有任务
     * @return 未完成的任务
     */
    @Nullable
    public ArrayList<DownloadTaskInfo> getPendingTask(ArrayList<DownloadTaskInfo> taskInfos) {
        // Stays null when the input is null, so callers must tell a null result (no input) from an
        // empty list (nothing pending).
        ArrayList<DownloadTaskInfo> pendingTaskList = null;

        if (taskInfos != null) {
            pendingTaskList = new ArrayList<>();

            for (DownloadTaskInfo taskInfo : taskInfos) {
                if (taskInfo != null) {
                    String curUrl = taskInfo.getUrl();

                    if (!TextUtils.isEmpty(curUrl)) {
                        int taskStatus = isTaskFinished(curUrl);

                        if (taskStatus == TASK_UNCOMPLETE) {
                            pendingTaskList.add(taskInfo);
                        } else if (taskStatus == TASK_NEW) {
                            //新任务先存到数据库里
                            insertTaskToDB(taskInfo);

                            //需要下载的task
                            pendingTaskList.add(taskInfo);
                        } else if (taskStatus == TASK_COMPLETE) {
                            //如果当前文件已经被删了，需要重新下载
                            File tmpTaskFile = new File(taskInfo.getSavedFile());

                            // A finished row whose file is missing is flipped back to unfinished,
                            // so later checks also report it as pending until it completes again.
                            if (!tmpTaskFile.exists()) {
                                TaskDataBase.getInstance(mCtx).updateTaskToUncomplete(curUrl);

                                pendingTaskList.add(taskInfo);
                            }
                        }
                    }
                }
            }
        }

        return pendingTaskList;
    }

    /**
     * 判断所给的任务是否完成
     *
     * @param oneUrl 给的任务url
     * @return 给的任务的状态
     */
    private int isTaskFinished(String oneUrl) {
        // Starts as complete; a found row keeps that status only when its completed flag is
        // exactly 1, and any other value counts as uncomplete.
        int taskStatus = TASK_COMPLETE;

        if (TextUtils.isEmpty(oneUrl)) {
            taskStatus = TASK_UNKNOWN;
        } else {
            DownloadTaskInfo downloadTaskInfo = TaskDataBase.getInstance(mCtx).queryTaskInfoByUrl(oneUrl);

            if (downloadTaskInfo == null) {
                taskStatus = TASK_NEW;
            } else if (downloadTaskInfo.getIsCompleted() != 1) {
                taskStatus = TASK_UNCOMPLETE;
            }
        }

        return taskStatus;
    }

    /**
     * 将task的信息存到数据库里
     *
     * @param downloadTaskInfo 要保存的task
     */
    private void insertTaskToDB(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null) {
            TaskDataBase.getInstance(mCtx).insertTaskInfo(downloadTaskInfo);
        }
    }
}
