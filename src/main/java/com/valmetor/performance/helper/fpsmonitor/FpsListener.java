/*
 * Lazily created singleton that, once init runs, ties frame-rate sampling to activity lifecycle
 * events and adds a frame-rate summary to an upload map. init must run before any lifecycle event,
 * because it creates the FPSHelper those callbacks use. setUploadMsg reads the frame histogram of
 * the removed stack, puts bucket counts into the map, and appends a weighted average to a report
 * file.
 */
package com.valmetor.performance.helper.fpsmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.listener.PerforActionListener;
import com.valmetor.performance.util.ReportHelper;
import com.brivazo.commanager.internal.hack.PerforStatHelper;

import java.util.Map;

/**
 * 功能描述：帧率检测
 *
 */
public class FpsListener implements PerforStatHelper.ActHelper, PerforActionListener {

    public static final String tag = "FpsListener";
    public static final String INDEX = "index_";
    public static final String INDEX_6 = INDEX + "6";

    Context context;
    FPSHelper helper;
    Application.ActivityLifecycleCallbacks callbacks;

    private FpsListener() {
    }

    static FpsListener instance = null;

    public synchronized static FpsListener getInstance() {
        if (instance == null) {
            instance = new FpsListener();
        }
        return instance;
    }

    public void init(Context cxt) {
        context = cxt;
        helper = new FPSHelper();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity rebinds the helper to the current top stack, and each resumed
                // activity to its own stack. Resume posts its frame callback and pause removes it.
                helper.setPerformanceStack(PerformanceExec.getInstance().getTopStack());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                helper.setPerformanceStack(PerformanceExec.getInstance().getStack(activity));
                helper.start();

            }

            @Override
            public void onActivityPaused(Activity activity) {
                helper.stop();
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
        // Both the lifecycle callbacks and this object as an action listener are registered
        // through PerformanceExec.
        PerformanceExec.getInstance().addCallback(callbacks);

        PerformanceExec.getInstance().addActionListener(this);
    }

    @Override
    public void beforeActCreate(String activityName) {
    }


    @Override
    public void afterActDestroy(String activityName) {


    }

    @Override
    public Map setUploadMsg(Map map) {
        // Buckets are counted from 1: buckets 1 to 5 go to index_1 to index_5, and all higher
        // buckets are summed into index_6. Buckets of zero or less add no key, but index_6 is
        // always put, even as 0.
        int[] frameIndex = PerformanceExec.getInstance().getRemoveStack().getFrameCallback().getArray();
        int total = 0, big = 0;
        // For example, [50,10,0,5,0,2,1] gives index_1=50, index_2=10, index_4=5, index_6=3 and
        // total=68.
        for (int i = 1; i < frameIndex.length + 1; i++) {
            if (frameIndex[i - 1] > 0) {
                total += frameIndex[i - 1];
                if (i < 6) {
                    map.put(INDEX + i, frameIndex[i - 1]);
                } else {
                    big += frameIndex[i - 1];
                }
            }
        }
        map.put(INDEX_6, big);

        // If every bucket is empty, nothing is written to the file.
        if (total > 0) {
            // 各区间按帧率加权，每项单独取整
            int average = frameIndex[0] * 60 / total + frameIndex[1] * 30 / total + frameIndex[2] * 20 / total
                    + frameIndex[3] * 16 / total + frameIndex[4] * 13 / total + frameIndex[5] * 10 / total;

            // Appends one "name,average" line, with the name taken from the map's activity entry.
            ReportHelper.writeFile("fps", ReportHelper.getActName(map.get("activity")) + "," + average + "\n");
        }
        return map;
    }

    @Override
    public void cronAction() {

    }
}
