/*
 * Shows and hides a page's loading bar. It keeps a weak reference to the current Activity and
 * creates the bar lazily through obtainProgress(). On the first show, a bar that is a View is
 * added over the page content, centred, with wrap-content size. Attaching a different activity
 * drops the bar, so the next show creates and adds one for the new page. hideProgress and
 * isProgressShowing only act on a bar already created.
 */
package com.brivazo.mgjpfcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Progress for a pay page: the bar the app supplies through {@link #obtainProgress()} is laid
 * centred over the page content the first time it is shown.
 */
public abstract class AbstractPFContext implements PFContext {
    /**
     * Starts as an empty reference, so getContext() returns null and showProgress() does nothing
     * until attachActivity() is called.
     */
    private WeakReference<Activity> mActivityRef = new WeakReference<Activity>(null);
    private IPFProgressBar mProgressBar;

    public void attachActivity(Activity activity) {
        // Re-attaching the same activity keeps the bar, so it is not added to the content a second
        // time.
        if (activity != mActivityRef.get()) {
            mProgressBar = null;
        }
        mActivityRef = new WeakReference<Activity>(activity);
    }

    public Context getContext() {
        return mActivityRef.get();
    }

    public abstract IPFProgressBar obtainProgress();

    @Override
    public void showProgress() {
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        if (mProgressBar == null) {
            mProgressBar = obtainProgress();
            // A bar that is not a View is still used, but it is never placed on the page.
            if (mProgressBar instanceof View) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                activity.addContentView((View) mProgressBar, lp);
            }
        }
        // obtainProgress() may return null, and then nothing is shown.
        if (mProgressBar != null) {
            mProgressBar.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.hideProgress();
        }
    }

    @Override
    public boolean isProgressShowing() {
        return mProgressBar != null && mProgressBar.isProgressShowing();
    }
}
