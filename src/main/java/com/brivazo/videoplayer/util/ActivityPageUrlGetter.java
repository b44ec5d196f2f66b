/*
 * Holds one process-wide OnPageUrlGetter, installed through setOnPageUrlGetter, and asks it for
 * the page URL of a given context; the holder class creates the single instance on the first
 * instance() call.
 */
package com.brivazo.videoplayer.util;

import android.content.Context;

public class ActivityPageUrlGetter {

    private OnPageUrlGetter mOnPageUrlGetter;

    private static final class ActivityPageUrlGetterHolder {
        static final ActivityPageUrlGetter sInstance = new ActivityPageUrlGetter();
    }

    private ActivityPageUrlGetter() {

    }

    public static ActivityPageUrlGetter instance() {
        return ActivityPageUrlGetterHolder.sInstance;
    }

    /**
     * Returns null until a getter is installed; a later set replaces the earlier getter.
     */
    public String getCurrentPageGetter(Context activity) {
        return mOnPageUrlGetter == null ? null
            : mOnPageUrlGetter.getPageUrl(activity);
    }

    public void setOnPageUrlGetter(OnPageUrlGetter pageUrlGetter) {
        mOnPageUrlGetter = pageUrlGetter;
    }

    public interface OnPageUrlGetter {
        String getPageUrl(Context activity);
    }
}
