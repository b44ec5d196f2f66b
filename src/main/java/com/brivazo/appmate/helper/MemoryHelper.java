/*
 * Measures this app's memory use through ActivityManager. The constructor finds the current
 * process name by matching its pid among running processes. getMemUsage then sums the private
 * dirty memory of every running process whose name starts with that name, which takes in
 * sub-processes such as name:remote, and returns the total in bytes.
 */
package com.brivazo.appmate.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.brivazo.appmate.core.MGJAppMate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 内存使用助手类
 *
 */
public class MemoryHelper implements Serializable {

    // 进程名称
    private String processName;

    public MemoryHelper() {
        getProcessName();
    }

    public void getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) MGJAppMate.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list leaves processName null, and getMemUsage then returns 0.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
    }


    public long getMemUsage() {
        ActivityManager am = (ActivityManager) MGJAppMate.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = am
                .getRunningAppProcesses();
        if (pids == null || processName == null) {
            return 0;
        }
        // Keyed by pid, so each process is queried once, in ascending pid order.
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pids) {
            // 返回本进程以及子进程的内存信息
            if (runningAppProcessInfo.processName.startsWith(processName)) {
                pidMap.put(runningAppProcessInfo.pid,
                        runningAppProcessInfo.processName);
            }
        }
        // The sum is in kilobytes, as getTotalPrivateDirty reports KB; the return multiplies by
        // 1024L, widening to long first: 35000 KB becomes 35,840,000 bytes.
        int sumMemory = 0;
        for (int pid : pidMap.keySet()) {
            int[] myMempid = new int[]{pid};
            Debug.MemoryInfo[] memoryInfo = am
                    .getProcessMemoryInfo(myMempid);
            // 累加各进程的私有脏页内存（KB）
            for (Debug.MemoryInfo pidMemoryInfo : memoryInfo) {
                sumMemory += pidMemoryInfo
                        .getTotalPrivateDirty();
            }
        }
        // 获取总共占用内存
        return sumMemory * 1024L;
    }
}
