package com.brivazo.collectionpipe;

import android.content.Context;

/**
 * The app state service ("app_state"): foreground/background changes and page tracking.
 */
public interface IAppState {

    /**
     * flag 0: the app went to the background; 1: it came back to the foreground.
     */
    interface AppStateChangedListener {
        void changed(int flag);
    }

    void activityStop();

    void activityResume();

    void setAppStateChangedListener(AppStateChangedListener listener);

    void activityResume(Context context, String pageUrl);

    void activityPause(Context context, String pageUrl);

    boolean isForeground();
}
