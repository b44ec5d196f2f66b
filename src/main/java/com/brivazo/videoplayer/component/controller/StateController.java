/*
 * Runs a timed countdown on the main thread and reports each step to its observers: NORMAL, then
 * BLUR after 3000 ms, then VOLUME after another 2000 ms.
 */
package com.brivazo.videoplayer.component.controller;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

/**
 * desc: 用于管理布局显示的三种状态
 */

public class StateController extends Observable<StateObserver>
        implements Runnable{

    private static final int TIME_NORMAL = 3000;
    private static final int TIME_BLUR = 2000;

    private Handler mHandler;
    private StateObserver.State mState = StateObserver.State.NORMAL;

    public StateController() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void ready() {
        // reset drops any pending step first, so repeated calls restart the 3000 ms wait instead
        // of stacking callbacks.
        reset();
        mHandler.postDelayed(this, TIME_NORMAL);
    }

    public void reset() {
        notifyChange(StateObserver.State.NORMAL);
        mHandler.removeCallbacks(this);
    }

    private void notifyChange(StateObserver.State state) {
        if (state == null) {
            return;
        }

        // The state is recorded before observers are called, so the next run advances from it.
        mState = state;
        for (StateObserver observer : mObservers) {
            if (observer != null) {
                observer.onStatusChange(state);
            }
        }
    }

    @Override
    public void run() {
        // Each run advances one step. From VOLUME, nothing more is scheduled.
        switch (mState) {
            case NORMAL:
                notifyChange(StateObserver.State.BLUR);
                mHandler.postDelayed(this, TIME_BLUR);
                break;
            case BLUR:
                notifyChange(StateObserver.State.VOLUME);
                break;
        }
    }
}
