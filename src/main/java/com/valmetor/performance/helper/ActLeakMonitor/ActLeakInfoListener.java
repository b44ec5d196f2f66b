/*
 * Hooks activity lifecycle events into leak tracking. A lazily created singleton does nothing
 * until init is called with a context. init builds an ActLeakInfoMgr and registers lifecycle
 * callbacks through PerformanceExec. Created and destroyed events go to the manager, and resumed
 * events are added to a class-name history that is logged. init has to run before any tracking
 * happens, because the manager and the callbacks only exist after it.
 */
package com.valmetor.performance.helper.ActLeakMonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActLeakInfoListener {
    static  ActLeakInfoListener instance = null;
    Application.ActivityLifecycleCallbacks callbacks;
    Context context;
    public final static String tag = "PerformanceExec";
    public final static String eventId = "3232323232";
    ActLeakInfoMgr actLeakInfoMgr ;
    List<String> actList = new ArrayList<>();
    /**
     * Touching the provider singleton here makes it register with MGJAppMate before any leak is
     * reported.
     */
    private ActLeakInfoListener(){
        //Leak的act提供器
        LeakActProvider.getInstance();
    }

    public static synchronized ActLeakInfoListener getInstance(){
        if(instance == null){
            instance = new ActLeakInfoListener();
        }
        return instance;
    }

    public void init(Context cxt){
        context = cxt;
        actLeakInfoMgr = new ActLeakInfoMgr(cxt);
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                actLeakInfoMgr.ActCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume appends an entry, repeats included, and nothing removes entries, so
                // the logged list is the full resume history.
                actList.add(activity.getClass().getName());
                LogUtil.logD(tag,actList.toString());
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
                actLeakInfoMgr.ActDestroy(activity);
            }
        };
        PerformanceExec.getInstance().addCallback(callbacks);
    }

}
