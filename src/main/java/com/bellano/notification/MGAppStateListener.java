/*
 * A single shared listener, once registered on the Application, keeps a running count of
 * activities between onStart and onStop. The app counts as background when that count is zero or
 * less. Only the started and stopped callbacks change state; the other callbacks are empty.
 */
package com.bellano.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts started activities to tell whether the app is in the background.
 */
public class MGAppStateListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final MGAppStateListener instance = new MGAppStateListener();

    private int mStartedCount;
    private boolean mRegistered;

    public static MGAppStateListener getInstance() {
        return instance;
    }

    /**
     * Registers once; later calls do nothing.
     */
    public synchronized void registerApplicationLifecycleCallback(Context context) {
        // Going through the application context lets any Context be passed. The flag keeps the
        // listener from being added twice, which would count every start and stop twice.
        if (!mRegistered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        }
    }

    public boolean isBackground() {
        // Before registration, or before any activity has started, the count is 0, so this reports
        // background.
        return mStartedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops. The count
        // goes 1, 2, 1 and never reads as background in between.
        mStartedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
