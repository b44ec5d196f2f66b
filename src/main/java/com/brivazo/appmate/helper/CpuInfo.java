/*
 * Estimates processor load from the first line of /proc/stat. The constructor takes a first
 * reading, storing the idle counter and the sum of six other time counters. Each getCpuUsageRatio
 * call copies those counters, reads the file again and compares the two samples, so each ratio
 * covers the span since the previous call or since construction. The core count is taken on the
 * first successful read only.
 */
package com.brivazo.appmate.helper;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Locale;

public class CpuInfo implements Serializable {
    private long idle = 0L;
    private long cpu = 0L;
    private int cpuNum = 0;
    private static CpuInfo currentSate;

    public CpuInfo() {
        parseCpuInfo();
    }

    /**
     * Snapshot constructor: it reads nothing and leaves cpuNum at 0; it only carries the previous
     * counters.
     */
    private CpuInfo(long idle, long cpu) {
        this.idle = idle;
        this.cpu = cpu;
    }

    /**
     * Returns the aggregate first line, or null if the file cannot be read. While cpuNum is 0 it
     * also reads the remaining lines and counts those beginning with "cpu", such as cpu0 and cpu1.
     */
    private String getCpuSnapShot() {
        String ret = null;
        final String PATH = "/proc/stat";

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(PATH)));
            ret = br.readLine();
            //获得CPU核数
            if (cpuNum == 0) {
                String s;
                while ((s = br.readLine()) != null) {
                    if (s.startsWith("cpu")) {
                        cpuNum++;
                    }
                }
            }

        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }


    private void parseCpuInfo() {

        /*
        cpu  8996316 273398 2390567 139327914 219377 199501 70626 0
        cpu0 2269854 62921 505228 5237791 23583 81040 41645 0
        cpu1 2413520 50618 468040 5327732 60084 59885 17473 0
        cpu2 2196888 78084 687184 5576725 40283 48524 6278 0
        cpu3 2115798 81774 730114 5635665 95425 10051 5228 0
        intr 11641736 0 0 0 0 1 0 0 0 1 0 0 0 147 149 0 0 0 32156 48 0 0 2097120 12 0 6511 0 0 0 0 3166584 13329 0 5339 159357 0 0 774 9033 0 59957 602664 0 0 0 0 9 0 20562 13 17 83 0 0 7425 21403 0 1525082 771723 41080 956 31635 6161 0 71413 0 0 0 0 0 0 36857 0 0 0 0 140578 1250 3022771 13880 48 0 1064866 179702 0 86233
        ctxt 21262638
        btime 1455848664
        processes 20946
        procs_running 2
        procs_blocked 0
        softirq 16265643 5365086 240032 113151 93608 3218257 0 1160326 2143040 0 4072143
        */

        String cpuSumInfo = getCpuSnapShot();
        if (TextUtils.isEmpty(cpuSumInfo)) {
            return;
        }

        String[] cpuInfos = cpuSumInfo.split("\\s+");
        // Splitting "cpu  2455204 ..." on whitespace puts "cpu" at index 0 and the counters from
        // index 1, so index 7 needs at least 8 tokens; shorter lines leave the counters unchanged.
        if (cpuInfos.length >= 8) {
            try {
                // 示例 cpu  2455204 112591 666580 5758929 68169 82300 37120 0 0 0
                //      0    1          2      3      4      5     6     7   8 9
                //根据数据结构可以知道，idle=数组中的第4个值
                idle = Long.parseLong(cpuInfos[4]);
                cpu = Long.parseLong(cpuInfos[1]) + Long.parseLong(cpuInfos[2]) +
                        Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[5]) +
                        Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[7]);

            } catch (NumberFormatException ex) {
            }
        }
    }

    public String getCpuUsageRatio() {
        // 两次采样
        CpuInfo lastSate = new CpuInfo(this.idle, this.cpu);
        this.parseCpuInfo();
        // 获取CPU总量
        long cpuTime = Math.abs(cpu - lastSate.cpu);
        // Example: previous idle 1000 and cpu 5000, new idle 1100 and cpu 5300 give cpuTime 300
        // and idleTime |1100 + 300 - 1000| = 400, so rate = 300 * 100 / 400 and the result is
        // "75.0".
        long idleTime = Math.abs(idle + cpuTime - lastSate.idle);
        // 取百分比
        double rate = 0;
        // No change between samples returns "0.00"; a core count still at 0, meaning no per-core
        // lines were read, returns "0" before any division.
        if (idleTime == 0 || cpuTime == 0) {
            return "0.00";
        }
        if (cpuNum == 0) {
            return "0";
        }
        rate = (cpuTime * 100 / (double) idleTime);

        return String.format(Locale.US, "%.1f", rate);
    }
}
