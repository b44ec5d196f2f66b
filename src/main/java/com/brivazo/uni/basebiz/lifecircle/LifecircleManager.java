/*
 * Fans app-level and user-session lifecycle events out to registered listeners through one eagerly
 * created shared instance. Callers register with addListener and later invoke the on* methods.
 * Each of those methods forwards the call to every registered listener in registration order.
 */
package com.brivazo.uni.basebiz.lifecircle;

import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 生命周期操作管理类
 */
public class LifecircleManager {
    private List<OnLifecircleListener> mOnLifecircleListeners;

    /**
     * Created when the class is initialised, so instance() never returns null and needs no
     * locking.
     */
    private static LifecircleManager sLifecircleManager = new LifecircleManager();

    private LifecircleManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        mOnLifecircleListeners = new ArrayList<>();
    }

    public static LifecircleManager instance() {
        return sLifecircleManager;
    }

    /**
     * Nothing in this class removes a listener, and a listener added twice receives every event
     * twice.
     */
    public void addListener(OnLifecircleListener listener) {
        mOnLifecircleListeners.add(listener);
    }

    public void onAppInit(Context context) {
        // A listener must not call addListener from inside a callback, because the ArrayList
        // iterator would throw ConcurrentModificationException.
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onAppInit(context);
        }
    }

    public void onAppIndexActCreate(Context context) {
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onAppIndexActCreate(context);
        }
    }

    /**
     * Dispatches to onAppBackResume on each listener, not to a listener method named onAppResume.
     */
    public void onAppResume(Context context) {
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onAppBackResume(context);
        }
    }

    public void onUserLogin(String uid, String sign) {
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onUserLogin(uid, sign);
        }
    }

    public void onUserLogout() {
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onUserLogout();
        }
    }

    public void onAppFinish() {
        for (OnLifecircleListener listener : mOnLifecircleListeners) {
            listener.onAppFinish();
        }
    }
}
