package com.brivazo.uni.manager;

import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the UniToasts on screen, so the same text isn't shown twice at once.
 */
public class UniToastManager {
    private static UniToastManager sInstance;
    private final List<UniToast> mShowing = new ArrayList<UniToast>();

    public static synchronized UniToastManager getInstance() {
        if (sInstance == null) {
            sInstance = new UniToastManager();
        }
        return sInstance;
    }

    /** Whether a toast with the same text is on screen. */
    public synchronized boolean hasSameShowingToast(UniToast toast) {
        for (UniToast showing : mShowing) {
            if (showing.isShowing() && showing.getContent().equals(toast.getContent())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addCurrentShowingToast(UniToast toast) {
        mShowing.add(toast);
    }

    public synchronized void removeFromCurrentShowingToasts(UniToast toast) {
        mShowing.remove(toast);
    }
}
