/*
 * Tracks whether the app is in the foreground and tells a listener on each change. activityResume
 * sets the flag and reports 1 only when coming from background. activityStop asks ActivityManager
 * whether a process named after the package has foreground importance, and if none does it reports
 * 0 and clears the flag. Page begin and end are forwarded to MtaManager.
 */
package com.brivazo.vegetaglass;

import android.app.ActivityManager;
import android.content.Context;

import com.brivazo.collectionpipe.IAppState;
import com.brivazo.commanager.service.MGService;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.manager.MtaManager;
import com.brivazo.utils.EnvConfig;

import java.util.List;

public class VegetaglassAppState extends MGService implements IAppState {

    private static VegetaglassAppState mAppStateManager;

    private AppStateChangedListener mListener;

    private boolean isForeground;

    /**
     * Lazy creation here has no synchronization.
     */
    public static VegetaglassAppState getInstance() {

        if (mAppStateManager == null) {
            mAppStateManager = new VegetaglassAppState();
        }

        return mAppStateManager;
    }

    private VegetaglassAppState() {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void activityStop() {

        if (!checkAppIsForeground()) {

            // The listener hears only real transitions, never a repeated state.
            if (isForeground && mListener != null) {
                mListener.changed(0);
            }

            isForeground = false;
        }

    }

    public void activityResume() {

        if (!isForeground && mListener != null) {
            mListener.changed(1);
        }

        isForeground = true;
    }

    /**
     * Returns true when no context is set or a process with the package name has importance 100,
     * and false otherwise, including when the process list is null.
     */
    private boolean checkAppIsForeground() {

        boolean isForeground = true;

        Context context = EnvConfig.getInstance().getContext();

        if (context != null) {

            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            if (appProcesses != null) {

                String packageName = context.getPackageName();

                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                        return isForeground;
                    }
                }

            }
            isForeground = false;
        }

        return isForeground;
    }

    @Override
    public void setAppStateChangedListener(AppStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void activityResume(Context context, String pageName) {
        MtaManager.getInstance(context).trackBeginPage(context, pageName);
    }

    @Override
    public void activityPause(Context context, String pageName) {
        MtaManager.getInstance(context).trackEndPage(context, pageName);
    }

    @Override
    public boolean isForeground() {
        return isForeground;
    }
}
