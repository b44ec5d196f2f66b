/*
 * Forwards two kinds of event to one optional listener. A broadcast receiver hears
 * close-system-dialogs intents and passes on only those whose reason is recentapps. Activity
 * lifecycle callbacks on the Application use only onActivityResumed. startWatch registers each of
 * these only while its field is null, and stopWatch unregisters and clears them, so the pair can
 * be repeated. The listener is read when each event arrives, so it may be set before or after
 * startWatch.
 */
package com.brivazo.floatwindow.thumbnail;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Tells when the recent-apps key is pressed and when one of the app's activities resumes.
 */
public class SystemActionWatcher {

    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private SystemActionListener mListener;
    private BroadcastReceiver mReceiver;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public interface SystemActionListener {
        void onRecentAppPressed();

        void onActivityResume();
    }

    public SystemActionWatcher(Context context) {
        mContext = context;
    }

    public void setSystemActionListener(SystemActionListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Comparing from the constant side also covers a missing extra, for which
                    // getStringExtra returns null.
                    if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                            && mListener != null) {
                        mListener.onRecentAppPressed();
                    }
                }
            };
            // Registering on mContext means stopWatch must unregister on the same context, which
            // it does.
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        // Lifecycle callbacks need an Application; if the application context is not one, only the
        // recent-apps receiver runs.
        if (mLifecycleCallbacks == null && mContext.getApplicationContext() instanceof Application) {
            mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Fires for every activity of the app that resumes, not for one in particular.
                    if (mListener != null) {
                        mListener.onActivityResume();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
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
            ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            // Clearing the field afterwards lets a later startWatch register again.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mLifecycleCallbacks != null) {
            ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            // Cleared so that startWatch can register a fresh set of callbacks.
            mLifecycleCallbacks = null;
        }
    }
}
