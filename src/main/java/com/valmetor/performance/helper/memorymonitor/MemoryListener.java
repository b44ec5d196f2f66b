/*
 * Registers itself with PerformanceExec and keeps a running maximum of used heap across the
 * periodic samples. On upload it takes one last sample, then stores and logs the maximum with the
 * activity name, and resets it.
 */
package com.valmetor.performance.helper.memorymonitor;

import android.content.Context;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.listener.PerforActionListener;
import com.valmetor.performance.util.ReportHelper;

import java.util.Map;

/**
 * Samples the Java heap in use on each cron tick and reports the largest sample of the window,
 * in KB, with each upload.
 */
public class MemoryListener implements PerforActionListener {
    public static final String MEMORY = "memory";
    static MemoryListener instance = null;

    private long mMaxUsedKb;

    private MemoryListener() {
    }

    public static synchronized MemoryListener getInstance() {
        if (instance == null) {
            instance = new MemoryListener();
        }
        return instance;
    }

    public void init(Context context) {
        PerformanceExec.getInstance().addActionListener(this);
    }

    @Override
    public Map setUploadMsg(Map map) {
        cronAction();
        long used = mMaxUsedKb;
        // The reset starts a new window, so each upload reports only the samples taken since the
        // previous upload.
        mMaxUsedKb = 0;
        map.put(MEMORY, used);
        ReportHelper.writeFile("memory", ReportHelper.getActName(map.get("activity")) + "," + used + "\n");
        return map;
    }

    @Override
    public void cronAction() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free: 8 MB total with 3 MB free gives 5120 KB.
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        if (usedKb > mMaxUsedKb) {
            mMaxUsedKb = usedKb;
        }
    }
}
