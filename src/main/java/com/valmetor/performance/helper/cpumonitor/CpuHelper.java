/*
 * Sums CPU usage percentages sampled from one CpuInfo and counts them, so getCPUData can return
 * their mean since the last cleanData.
 */
package com.valmetor.performance.helper.cpumonitor;

public class CpuHelper {
    CpuInfo cpuInfo;
    double total = 0;
    int count = 0;

    public CpuHelper() {
        cpuInfo = new CpuInfo();


    }

    public void setCPUInfo() {
        Float cpu = Float.parseFloat(cpuInfo.getCpuUsageRatio());
        total += cpu;
        count++;

    }

    public void cleanData() {
        count = 0;
        total = 0;
    }

    public double getCPUData() {
        // With no samples yet the mean is 0 instead of a division by zero.
        if (count > 0)
            return total / (double) count;
        else
            return 0;
    }
}
