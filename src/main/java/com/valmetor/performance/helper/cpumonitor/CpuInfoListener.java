/*
 * Wires CPU sampling into PerformanceExec as a singleton action listener. init stores the context,
 * creates a CpuHelper, and registers both a lifecycle callbacks object and this listener. Each
 * cronAction adds one sample. setUploadMsg writes the mean of the samples since the last upload
 * into the map and a cpu report file, then clears them. helper is null until init runs, so init
 * must come first.
 */
package com.valmetor.performance.helper.cpumonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.listener.PerforActionListener;
import com.valmetor.performance.util.ReportHelper;

import java.util.Map;

public class CpuInfoListener implements PerforActionListener {

    public static final String CPU_INFO = "cpuInfo";
    public static final String tag = "CpuInfoListener";
    static CpuInfoListener instance = null;

    private CpuInfoListener() {
    }

    public static synchronized CpuInfoListener getInstance() {
        if (instance == null) {
            instance = new CpuInfoListener();
        }
        return instance;
    }

    Context context;
    CpuHelper helper;
    Application.ActivityLifecycleCallbacks callbacks;

    public void init(Context cxt) {
        context = cxt;
        helper = new CpuHelper();
        // Every lifecycle method is empty, so registering these callbacks records nothing.
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

        PerformanceExec.getInstance().addCallback(callbacks);

        PerformanceExec.getInstance().addActionListener(this);
    }



    @Override
    public Map setUploadMsg(Map map) {
        // The mean is read before cleanData, so each upload covers only samples taken since the
        // previous upload, or 0 when there were none.
        double data = helper.getCPUData();
        map.put(CPU_INFO, data);
        helper.cleanData();
        // map.get("activity") goes through ReportHelper.getActName to form the line's first
        // column, followed by a comma and the same mean put into the map.
        ReportHelper.writeFile("cpu", ReportHelper.getActName(map.get("activity")) + "," + data + "\n");
        return map;
    }

    @Override
    public void cronAction() {
        helper.setCPUInfo();
    }

}
