/*
 * Reports network traffic as byte counts from TrafficStats. getTotalFlow adds received and sent
 * bytes for the whole device. getFlow adds them for this app's uid and subtracts a baseline that
 * initNetwork records, so later calls return the bytes used since then. The uid and the baseline
 * are static and shared by all instances.
 */
package com.brivazo.appmate.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.brivazo.appmate.core.MGJAppMate;

import java.io.Serializable;
import java.util.List;

/**
 * 流量统计类
 *
 */
public class FlowHelper implements Serializable {

    private static int uid = -1;
    private static long startNetwork = 0l;

    public FlowHelper() {

    }

    public static long getTotalFlow() {
        long flow = 0l;
        flow += TrafficStats.getTotalRxBytes(); // 总下载字节数
        flow += TrafficStats.getTotalTxBytes(); // 总上传字节数
        return flow;
    }

    public static long getFlow() {
        long flow = 0l;
        // The uid is looked up on first use and cached; while the lookup yields -1 it is retried
        // on every call.
        if (uid <= 0) {
            uid = getPackageUid(MGJAppMate.getInstance().getContext());
        }
        flow += TrafficStats.getUidRxBytes(uid); // 下载字节数
        flow += TrafficStats.getUidTxBytes(uid); // 上传字节数
        return flow - startNetwork;
    }

    public static void initNetwork() {
        // With startNetwork still 0 this stores the raw uid total: 5000 bytes at start and 8000
        // later makes getFlow return 3000.
        startNetwork = getFlow();
    }

    /**
     * 获取应用程序的Uid
     */
    public static int getPackageUid(Context context) {
        // Scans every installed package for one matching this context's package name; returns -1
        // when none matches or the query throws.
        int uid = -1;
        try {
            String packName = context.getPackageName();
            if (!TextUtils.isEmpty(packName)) {
                List<PackageInfo> packages = context.getPackageManager()
                        .getInstalledPackages(0);
                for (PackageInfo pinfo : packages) {
                    String name = pinfo.applicationInfo.packageName;
                    if (packName.equals(name)) {
                        uid = pinfo.applicationInfo.uid;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

}
