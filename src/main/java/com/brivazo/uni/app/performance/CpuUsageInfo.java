/*
 * Measures CPU utilisation from the cumulative counters on the first, aggregate line of
 * /proc/stat. The constructor takes a first sample. Each getCpuUsageRatio call takes a new sample
 * and compares it with the stored one, so the ratio covers the time since construction or the
 * previous call.
 */
package com.brivazo.uni.app.performance;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * CPU 使用信息
 */
public class CpuUsageInfo {

    /**
     * Both counters hold the last sample's cumulative values and stay 0 until a read succeeds.
     */
    private long idle = 0l;      // 空闲时间
    private long cpu = 0l;      // 使用时间
    private static CpuUsageInfo currentState;


    public CpuUsageInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        parseCpuInfo();
    }

    private CpuUsageInfo(long idle, long cpu) {
        this.idle = idle;
        this.cpu = cpu;
    }

    private String getCpuSnapShot() {
        BufferedReader reader = null;
        String load = null;
        try {
            // Only the first line is read.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            load = reader.readLine();
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return load;
    }

    /**
     * 解析"/proc/stat"首行：下标4为idle时间，下标1、2、3、5、6、7之和为使用时间
     */
    private void parseCpuInfo() {
        String stateStr = getCpuSnapShot();
        if (TextUtils.isEmpty(stateStr)) {
            return;
        }
        String[] resultSet = stateStr.split("\\s+");
        // Token 0 is the line's label, so at least 8 tokens are needed for indices 1 to 7; if a
        // later parse fails, idle may already hold the new value while cpu keeps the old one.
        if (resultSet.length >= 8) {
            try {
                idle = Long.parseLong(resultSet[4]);
                cpu = Long.parseLong(resultSet[1]) + Long.parseLong(resultSet[2]) + Long.parseLong(resultSet[3]) +
                        Long.parseLong(resultSet[5]) + Long.parseLong(resultSet[6]) + Long.parseLong(resultSet[7]);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * 获取CPU利用率
     */
    public String getCpuUsageRatio() {
        // compute cpu latest info
        CpuUsageInfo lastState = new CpuUsageInfo(this.idle, this.cpu);
        // The previous values were copied just before this call overwrites the fields.
        parseCpuInfo();
        long inUsedPass = Math.abs(cpu - lastState.cpu);
        // Total elapsed time is the idle delta plus the busy delta: previous idle 1000 and cpu
        // 500, new idle 1060 and cpu 540, give busy 40 and total 100, so the result is "40.00".
        long totalPass = Math.abs(idle + inUsedPass - lastState.idle);
        // "0.00" when no time elapsed or no busy time was recorded, which also avoids dividing by
        // zero.
        return (totalPass == 0 || inUsedPass == 0) ? "0.00" : String.format(Locale.US, "%.2f", ((inUsedPass * 100d) / totalPass));
    }

}
