/*
 * Installs, once per process, two hooks on the current android.app.ActivityThread, which it finds
 * by reflection: MGJInstrumentation replaces its Instrumentation, and MGJHDelegate becomes the
 * callback of its mH handler. A weak reference to that ActivityThread is kept so
 * setPluginInterceptor and setHInterceptor can pass it on. Those two methods need initHook to have
 * succeeded first, otherwise getActivityThread throws. The class also exposes the top and pending
 * activities that MGJInstrumentation tracks.
 */
package com.brivazo.commanager.internal.hack;

import android.app.Activity;
import android.os.Looper;

import com.ixronex.utils.RefInvoker;
import com.brivazo.hotpatch.BreakPreverified;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * This class is used to hack activity thread.
 * If initHook method is called, this class will apply hack to activity thread,
 * and some effect like pluginize can be done by this hacker.
 *
 */
public class HackEntrance {

    private static volatile HackEntrance sHackEntrance;
    /**
     * Set only after both hooks succeed, so a failed attempt is tried again on the next initHook
     * call.
     */
    private static boolean         sHooked;
    /**
     * Weak, so get may return null once the ActivityThread has been collected; callers check for
     * that.
     */
    private static WeakReference<Object> mCurrentActivityThread;

    private HackEntrance() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static HackEntrance getInstance() {
        if (sHackEntrance == null) {
            synchronized (HackEntrance.class) {
                if (sHackEntrance == null) {
                    sHackEntrance = new HackEntrance();
                }
            }
        }
        return sHackEntrance;
    }

    public static void initHook() {
        // if we call HackEntrance#initHook in non-main thread
        // we will crash.
        // the hack is applied only once.
        if (!sHooked) {
            // The thread check runs only while not yet hooked; after success, calls from any
            // thread return at once.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException("Call from wrong thread! MGJComInstallMgr#install must be called in main thread!");
            }

            Exception exp = null;
            try {
                Object obj = RefInvoker.getInstance().invokeStaticMethod(
                        "android.app.ActivityThread",
                        "currentActivityThread",
                        new Class<?>[] {},
                        new Object[] {}
                );
                mCurrentActivityThread = new WeakReference<>(obj);
                MGJInstrumentation.getInstance().hack(obj);      // hook instrumentation first
                // If this second hook fails, the Instrumentation stays replaced while sHooked
                // stays false.
                MGJHDelegate.getInstance().hack(obj);            // then hook H
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                exp = e;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                exp = e;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                exp = e;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                exp = e;
            }
            // Any of the four reflection failures is rethrown wrapped, and the method ends before
            // marking the hooks done.
            if (exp != null) {
                throw new RuntimeException(exp);
            }
            sHooked = true;
        }
    }

    public Object getActivityThread() {
        // Null only if initHook never reached the assignment above.
        if (mCurrentActivityThread == null) {
            throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
        }

        return mCurrentActivityThread.get();
    }

    /**
     * set hack logic for Instrumentation for activity's pluginize
     * @throws RuntimeException Fail to hack ActivityThread!
     */
    public void setPluginInterceptor(MGJInstrumentation.InstrumentationInterceptor interceptor) throws RuntimeException {
        // A null interceptor is ignored and leaves any earlier interceptor in place.
        if (interceptor != null) {
            Object currentActivityThread = this.getActivityThread();
            if (currentActivityThread == null) {
                throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
            }
            MGJInstrumentation.getInstance().setInterceptor(interceptor, currentActivityThread);
        }
    }

    public void setHInterceptor(MGJHDelegate.HInterceptor interceptor) throws RuntimeException {
        // Same contract as setPluginInterceptor, applied to the mH callback hook.
        if (interceptor != null) {
            Object currentActivityThread = this.getActivityThread();
            if (currentActivityThread == null) {
                throw new RuntimeException("Can't find activity thread. Ensure that you call the install method before!");
            }
            MGJHDelegate.getInstance().setInterceptor(interceptor, currentActivityThread);
        }
    }

    /**
     * Returns null before any activity has resumed or after the last one was collected.
     */
    public Activity getTopActivity() {
        return MGJInstrumentation.getTopActivity();
    }

    public Activity getPendingActivity() {
        return MGJInstrumentation.getPendingActivity();
    }
}
