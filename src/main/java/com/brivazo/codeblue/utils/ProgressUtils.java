/*
 * Wraps ActivityManager.getRunningAppProcesses to inspect and end processes. A static check tells
 * whether the calling process is the one named after the package. Instance methods search the list
 * by name or pid, count it, or kill its entries. Each method has a fixed answer when the list is
 * null: true, false, 0 or null for the queries, and no action for the kill.
 */
package com.brivazo.codeblue.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.List;

public class ProgressUtils {

    private ProgressUtils() {
        if(Boolean.FALSE){
            try {
                Class aClass = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }
    }

    private static final class SingletonHolder {
        private static final ProgressUtils INSTANCE = new ProgressUtils();
    }

    public static ProgressUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断当前app是不是在主进程中
     *
     * @return
     */
    public static boolean isMainProgress(Context context) {
        // The main process is the one whose name equals the package name, so a process named
        // <package>:remote gives false. When the list is null, or the current pid is not in it,
        // the default true is kept.
        boolean isMain = true;// 默认为唯一的主进程
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid) {
                    if (!mainProcessName.equals(info.processName)) {
                        isMain = false;
                    }
                    break;
                }
            }
        }
        return isMain;
    }

    /**
     * 判断某个进程是否正在运行
     *
     * @param mContext    app上下文
     * @param processName 进程名字符串
     * @return 是否找到改进程
     */
    public boolean isProcessRunning(Context mContext, String processName) {
        boolean found = false;
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // This is an exact, case-sensitive match on the full name, so the package name alone
            // does not match a process whose name adds a suffix to it.
            if (appProcess.processName.equals(processName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 获取运行进程的个数
     * @param mContext
     * @return
     */
    public int getProgressNumber(Context mContext) {
        int progressNumber = 0;
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return 0;
        }
        // Counts every listed entry, so the result equals processInfos.size(), and it includes the
        // calling process when that process is listed.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            progressNumber++;
        }
        return progressNumber;
    }

    /**
     * 在运行的进程中获取当前进程的名字
     *
     * @param context 上下文
     * @return 当前进程的名字
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Also reached when no listed entry has the current pid.
        return null;
    }

    /**
     * 关闭当前所有正在运行的进程
     *
     * @param mContext
     */
    public void killAllProgress(Context mContext) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The calling process is killed too when it appears in the list, after all other entries.
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return;
        }
        int myPid = android.os.Process.myPid();
        boolean selfListed = false;
        // The method's own pid is skipped inside the loop and killed only after it. Killing itself
        // first would end this process before the remaining entries were reached.
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == myPid) {
                selfListed = true;
                continue;
            }
            android.os.Process.killProcess(appProcess.pid);
        }
        if (selfListed) {
            android.os.Process.killProcess(myPid);
        }
    }

    /**
     * 需要权限："android.permission.KILL_BACKGROUND_PROCESSES"
     *
     * @param mContext
     */
    public void killOtherProgress(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Unlike killAllProgress, this asks the system to end only the package's background
        // processes, so a foreground caller keeps running.
        manager.killBackgroundProcesses(mContext.getPackageName());
    }

    /**
     * 杀死当前的进程
     *
     * @param context
     */
    public void killTheProcess(Context context) {
        int pid = android.os.Process.myPid();
        // The calling process ends at once, so no code placed after this call in the caller runs.
        android.os.Process.killProcess(pid);
    }
}
