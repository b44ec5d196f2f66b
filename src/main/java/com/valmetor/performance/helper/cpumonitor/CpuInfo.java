/*
 * Measures system-wide CPU usage from the aggregate first line of /proc/stat. Each instance keeps
 * the last idle and busy jiffy totals. getCpuUsageRatio copies those totals, rereads the file and
 * turns the growth into a percentage string. The first call therefore covers the time since
 * construction, and each later call the time since the previous one.
 */
package com.valmetor.performance.helper.cpumonitor;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class CpuInfo {

    private static CpuInfo currentSate;

    private long idle = 0;
    private long cpu = 0;
    /**
     * Counts the per-core lines that follow the aggregate line; they are scanned only while this
     * is still 0, so normally just on the first read.
     */
    private int cpuNum = 0;

    public CpuInfo() {
        parseCpuInfo();
    }

    private CpuInfo(long _idle, long _cpu) {
        idle = _idle;
        cpu = _cpu;
    }

    private String getCpuSnapShot() {
        BufferedReader reader = null;
        String load = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            load = reader.readLine();
            if (cpuNum == 0) {
                String str;
                while ((str = reader.readLine()) != null) {
                    if (str.startsWith("cpu")) {
                        cpuNum++;
                    }
                }
            }
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (null != reader) reader.close();
            } catch (IOException e) {
            }
        }
        return load;
    }

    private void parseCpuInfo() {
        String stateStr = getCpuSnapShot();
        if (!TextUtils.isEmpty(stateStr)) {
            // For "cpu 100 0 50 800 10 0 5", idle is field 4 (800), and busy is the sum of fields
            // 1-3 and 5-7: 100+0+50+10+0+5 = 165.
            String[] resultSet = stateStr.split("\\s+");

            // A line with fewer than 8 fields leaves the previous totals, so the next delta is
            // zero.
            if (resultSet.length >= 8) {
                try {
                    //空闲时间
                    idle = Long.parseLong(resultSet[4]);
                    cpu = Long.parseLong(resultSet[1])
                            + Long.parseLong(resultSet[2])
                            + Long.parseLong(resultSet[3])
                            + Long.parseLong(resultSet[5])
                            + Long.parseLong(resultSet[6])
                            + Long.parseLong(resultSet[7]);
                } catch (NumberFormatException e) {

                }
            }
        }
    }

    public String getCpuUsageRatio() {
        CpuInfo lastSate = new CpuInfo(idle, cpu);
        parseCpuInfo();
        // The second value is the idle delta plus the busy delta. For example, busy +300 and idle
        // +700 give 30% over 1000, that is "30.00"; the aggregate line already spans all cores.
        long inUsedPass = Math.abs(cpu - lastSate.cpu);
        long totalPass = Math.abs(idle + inUsedPass - lastSate.idle);
        if (totalPass == 0 || inUsedPass == 0) return "0.00";
        // Non-zero deltas still give "0" while no per-core line has been found.
        if (cpuNum == 0) return "0";
        return String.format(Locale.US, "%.2f", (inUsedPass * 100.0 / totalPass));
    }


}
