/*
 * Takes the place of the ActivityThread's Instrumentation with a singleton subclass that calls the
 * base Instrumentation behaviour, not the one it replaces. An InstrumentationInterceptor may
 * choose which class is instantiated for each new activity. Throwables thrown from onCreate go to
 * CrashHacker, and the activity is finished if they are claimed. Weak static references track the
 * activity being created (pending) and the last resumed one (top), and HackEntrance reads them.
 */
package com.brivazo.commanager.internal.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import com.ixronex.utils.RefInvoker;
import com.brivazo.hotpatch.BreakPreverified;

import java.lang.ref.WeakReference;

/**
 *
 * This class is used for hacking instrumentation.
 * If proper interceptor is setted, this class will do intercept operation with intents.
 *
 */
public class MGJInstrumentation extends Instrumentation implements IActivityThreadHack {

    public interface InstrumentationInterceptor {
        /**
         * The returned name is used directly as the class to instantiate, so it must be loadable.
         */
        String onIntentIntercepted(String className, Intent intent);
    }

    private static class SingletonHolder {
        static MGJInstrumentation instrumentation = new MGJInstrumentation();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    private InstrumentationInterceptor mInterceptor;
    /**
     * Static so the static getters can read them; weak so tracking does not keep activities alive.
     */
    private static WeakReference<Activity> sTopActivity;
    private static WeakReference<Activity> sPendingActivity;
    /**
     * Bound to the main looper; used to finish an activity after a claimed onCreate crash.
     */
    private Handler                        handler;

    private MGJInstrumentation() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例使用方法
     */
    static MGJInstrumentation getInstance() {
        return SingletonHolder.instrumentation;
    }

    @Override
    public void hack(Object activityThread) throws RuntimeException {
        if (activityThread == null) {
            throw new RuntimeException("ActivityThread not attached!");
        }
        Exception exp = null;
        try {
            // Only the field is overwritten; no reference to the previous Instrumentation is kept.
            RefInvoker.getInstance().setField(
                    activityThread,
                    "mInstrumentation",
                    this
            );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            exp = e;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            exp = e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            exp = e;
        }
        if (exp != null) {
            throw new RuntimeException(exp);
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String delegateClass = className;

        if (mInterceptor != null) {
            // The chosen name is loaded through cl by the base class, which throws
            // ClassNotFoundException if it cannot be found.
            delegateClass = mInterceptor.onIntentIntercepted(className, intent);
        }
        return super.newActivity(cl, delegateClass, intent);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Class<?> delegateClazz = clazz;

        if (mInterceptor != null) {
            String delegateClass = mInterceptor.onIntentIntercepted(clazz.getName(), intent);
            try {
                // Loaded with this class's own loader; if that fails, the original class is kept
                // and the error is only printed.
                delegateClazz = Class.forName(delegateClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.newActivity(delegateClazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public void callActivityOnCreate(final Activity activity, Bundle icicle) {
        try {
            // Recorded before onCreate, so the activity is visible as pending during creation even
            // if onCreate throws.
            recordPendingActivity(activity);
            super.callActivityOnCreate(activity, icicle);
        } catch (Throwable t) {
            activityOnCreateCrash(activity, t);
        }
    }

    @Override
    public void callActivityOnCreate(final Activity activity, Bundle icicle, PersistableBundle persistentState) {
        try {
            recordPendingActivity(activity);
            super.callActivityOnCreate(activity, icicle, persistentState);
        } catch (Throwable t) {
            activityOnCreateCrash(activity, t);
        }
    }

    private void activityOnCreateCrash(final Activity activity, Throwable throwable) {
        boolean handledByOuter = CrashHacker.getInstance().handleCrash(throwable);
        // Rethrown, wrapped, when no handler claimed the crash or the show flag is on. Otherwise
        // the finish is posted to the main looper so it runs after the current call returns.
        if (!handledByOuter || CrashHacker.showException()) {
            throw new RuntimeException(throwable);
        } else {
            handler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        // Any resume clears the pending activity, and the resumed activity becomes the top one.
        if (sPendingActivity != null) {
            sPendingActivity.clear();
        }
        recordTopActivity(activity);
        super.callActivityOnResume(activity);
    }

    private void recordTopActivity(Activity activity) {
        // A new reference is made only when none exists or it points to a different activity.
        if (sTopActivity == null || sTopActivity.get() == null) {
            sTopActivity = new WeakReference<>(activity);
        } else if (sTopActivity.get() != activity) {
            sTopActivity = new WeakReference<>(activity);
        }
    }

    private void recordPendingActivity(Activity activity) {
        if (sPendingActivity == null || sPendingActivity.get() == null) {
            sPendingActivity = new WeakReference<>(activity);
        } else if (sPendingActivity.get() != activity) {
            sPendingActivity = new WeakReference<>(activity);
        }
    }

    /**
     * set Instrumentation Hack interceptor.
     * the hack is applied again if the current instrumentation of the
     * activity thread is not this one.
     *
     * @throws RuntimeException Fail to hack ActivityThread!
     */
    void setInterceptor(InstrumentationInterceptor interceptor, Object activityThread) throws RuntimeException {
        // Stored before the null check, so the interceptor is kept even when this method throws.
        mInterceptor = interceptor;
        if (activityThread == null) {
            throw new RuntimeException("ActivityThread not attached!");
        }
        Exception exp = null;
        try {
            Instrumentation instrumentation = (Instrumentation) RefInvoker.getInstance().getField(activityThread, "mInstrumentation");
            // The hook is installed again only if something else has replaced mInstrumentation.
            if (!(instrumentation instanceof MGJInstrumentation)) {
                hack(activityThread);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            exp = e;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            exp = e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            exp = e;
        }
        if (exp != null) {
            throw new RuntimeException(exp);
        }
    }

    /**
     * Null before any activity has resumed or once the activity has been collected.
     */
    static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    static Activity getPendingActivity() {
        return sPendingActivity == null ? null : sPendingActivity.get();
    }

}
