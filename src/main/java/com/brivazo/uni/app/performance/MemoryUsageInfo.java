/*
 * Reports system memory use. The total is read once at construction from the first line of
 * /proc/meminfo. Available memory is asked from ActivityManager on each call, and used memory is
 * the total minus the available amount, returned as a byte count string or as a percent.
 */
package com.brivazo.uni.app.performance;

import android.app.ActivityManager;
import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.app.UniApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 内存使用信息
 */
public class MemoryUsageInfo {
    /**
     * Total memory in bytes; stays 0 if the file cannot be read or parsed.
     */
    private long totalMem = 0l;
    private ActivityManager am;

    public MemoryUsageInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // UniApp.sApp must already be set when this runs.
        am = (ActivityManager) UniApp.sApp.getSystemService(Context.ACTIVITY_SERVICE);
        BufferedReader reader = null;
        try {
            // fetch system total memory
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")));
            // The first line has the form "MemTotal: 2048000 kB"; token 1 is the kilobyte count,
            // so this example gives 2048000 * 1024 = 2097152000 bytes.
            String[] loads = reader.readLine().split("\\s+");
            if (loads.length >= 2) {
                totalMem = Long.parseLong(loads[1]) * 1024l;
            }
        } catch (NumberFormatException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 获取内存使用空间的百分比 (对外提供)
     *
     * @return String  内存空间占用的百分比
     */
    public String getMemUsageRatio() {
        // getMemUsage always returns digits, so this parse cannot fail.
        long usedSpace = Long.parseLong(getMemUsage());
        // For example, 1073741824 bytes used of 2147483648 gives "50.00"; a zero total gives
        // "0.00".
        return totalMem <= 0 ? "0.00" : String.format(Locale.US, "%.2f", ((usedSpace * 100d) / totalMem));
    }

    /**
     * 获取内存使用空间的信息
     *
     * @return String  当前内存使用的空间总量
     */
    public String getMemUsage() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long usedSpace = totalMem - memoryInfo.availMem;
        // A zero or negative difference, as when the total could not be read, is reported as "0".
        return usedSpace <= 0 ? "0" : usedSpace + "";
    }

}
