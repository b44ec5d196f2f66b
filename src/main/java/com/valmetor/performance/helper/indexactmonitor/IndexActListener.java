/*
 * Once init registers its lifecycle callbacks through PerformanceExec, it watches for the creation
 * of the activity whose local class name matches INDEX_ACT. Each such creation starts a new Timer
 * with two one-shot tasks. After 30 s the first reports heap memory in use. After 60 s the second
 * reports the names and count of all live threads, then cancels the timer. Both results go to
 * MGVegetaGlass as events and are echoed to the debug log.
 */
package com.valmetor.performance.helper.indexactmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.util.LogUtil;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActListener {

    public static final String TAG = "IndexActListener";

    //首页Activity名称 正式环境
    public static final String INDEX_ACT = "host.MGIndexAct";

    /**
     * Keys of the single entry in each event map.
     */
    public static final String MEMORY = "memory";
    public static final String THREAD = "thread";

    Context context;
    Application.ActivityLifecycleCallbacks callbacks;

    private IndexActListener() {
    }

    static IndexActListener instance = null;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static IndexActListener getInstance() {
        if (instance == null) {
            instance = new IndexActListener();
        }
        return instance;
    }

    public void init(Context cxt) {
        context = cxt;
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // getLocalClassName returns the class name with the app package prefix removed, so
                // this matches an activity named MGIndexAct in the host subpackage.
                if (!INDEX_ACT.equals(activity.getLocalClassName())) {
                    return;
                }
                //30s 后执行 memory
                final Timer timer = new Timer();
                // Timer runs its tasks on its own background thread. Each matching creation makes
                // a new Timer, so creating the activity twice within 60 s produces two sets of
                // reports.
                TimerTask memoryTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // Heap bytes in use; for example, 64 MB total with 20 MB free reports
                        // 46,137,344 bytes.
                        long allocatedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                        map.put(MEMORY, allocatedMemory);
                        MGVegetaGlass.instance().event("018000008", map);
                        LogUtil.logD(TAG, "-------------------------------------------");
                        for (Map.Entry<String, Object> item : map.entrySet()) {
                            LogUtil.logD(TAG, "Key = " + item.getKey() + ", Value = " + item.getValue());
                        }
                        LogUtil.logD(TAG, "-------------------------------------------");
                    }
                };
                //60s 后执行 thread
                TimerTask threadTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        String threadInfo = "";
                        // A snapshot of the threads alive at this moment; threads started later
                        // are not counted.
                        Set<Thread> threads = Thread.getAllStackTraces().keySet();
                        Iterator<Thread> iter = threads.iterator();
                        while (iter.hasNext()) {
                            Thread thread = iter.next();
                            // Builds one line per thread name and ends with a count line, so three
                            // threads give three names and then a count of 3.
                            threadInfo += thread.getName() + "\n";
                        }
                        threadInfo += "总线程个数: " + threads.size();
                        map.put(THREAD, threadInfo);
                        MGVegetaGlass.instance().event("018000009", map);
                        LogUtil.logD(TAG, "-------------------------------------------");
                        // The map holds one entry, so the thread list is logged once.
                        for (Map.Entry<String, Object> item : map.entrySet()) {
                            LogUtil.logD(TAG, threadInfo.toString());
                        }
                        LogUtil.logD(TAG, "-------------------------------------------");
                        // This task is the later of the two, so cancelling here stops the timer's
                        // thread after both reports have run.
                        timer.cancel();
                    }
                };
                // Delays are in milliseconds: 30,000 for memory and 60,000 for threads.
                timer.schedule(memoryTimerTask, 1000 * 30);
                timer.schedule(threadTimerTask, 1000 * 60);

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
        // No activity is watched until init has run and this registration is done.
        PerformanceExec.getInstance().addCallback(callbacks);
    }
}
