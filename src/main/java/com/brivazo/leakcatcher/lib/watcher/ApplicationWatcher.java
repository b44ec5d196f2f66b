/*
 * Process-wide entry point that connects the application's lifecycle to the leak-judging logic.
 * globalWatch takes the Application and records the debuggable flag. It then registers callbacks
 * that forward low-memory, activity-created and activity-destroyed events to a RefJudge, and
 * installs FunctionGuarder as the crash handler. The first destroyed activity triggers
 * FunctionGuarder.startGuard, which can switch the watcher off through disable. Each forwarding
 * callback checks isDisabled and then does nothing.
 */
package com.brivazo.leakcatcher.lib.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.leakcatcher.lib.judger.RefJudge;

public class ApplicationWatcher {
    private Context applicationContext;
    private Application application;
    private RefJudge refJudge;
    private FunctionGuarder functionGuarder;
    private boolean firstStart = true;
    private boolean isDisabled = false;
    private static volatile ApplicationWatcher applicationWatcher;
    private String eventId;
    private boolean isDebuggable = false;

    private ApplicationWatcher() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        refJudge = new RefJudge();
    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock once the
     * instance is published, and the second null check inside the lock stops two racing threads
     * from building two instances.
     */
    public static ApplicationWatcher getInstance() {
        if (null == applicationWatcher) {
            synchronized (ApplicationWatcher.class) {
                if (null == applicationWatcher) {
                    applicationWatcher = new ApplicationWatcher();
                }
            }
        }
        return applicationWatcher;
    }

    /**
     * 初始化!
     *
     * @param applicationContext
     */
    public void globalWatch(Application applicationContext) {
        if (null != applicationContext) {
            this.applicationContext = applicationContext.getApplicationContext();
            this.application = applicationContext;
            // FLAG_DEBUGGABLE is one bit of ApplicationInfo.flags, so any non-zero mask result
            // means the app is marked debuggable. RefProcessor reads this to decide whether
            // exceptions from clearing views propagate.
            isDebuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            initWatcher();
            initGuarder();
        }
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    private void initGuarder() {
        functionGuarder = FunctionGuarder.getInstance();
        functionGuarder.init(applicationContext);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    private void initWatcher() {
        applicationContext.registerComponentCallbacks(new ComponentCallbacks() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                if (!isDisabled) {
                    refJudge.onLowMemory();
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!isDisabled) {
                    refJudge.onActivityCreated(activity);
                }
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
                if (!isDisabled) {
                    // startGuard runs once, on the first destroy event this process sees, not at
                    // start-up. If it reports the library as disabled, this destroy is not passed
                    // to RefJudge, and the isDisabled check drops later events. Creation events
                    // before that point have already reached RefJudge.
                    if(firstStart){
                        firstStart=false;
                        if(FunctionGuarder.getInstance().startGuard()){
                            return;
                        }
                    }
                    refJudge.onActivityDestroyed(activity);

                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package, such as FunctionGuarder, can turn the
     * watcher off; nothing in this class turns it back on.
     */
    void disable() {
        isDisabled = true;
    }
}
