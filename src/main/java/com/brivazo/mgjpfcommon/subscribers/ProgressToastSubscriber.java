/*
 * Adds a user-visible message to ProgressableSubscriber's error handling. The failure's message is
 * shown as a toast through the same ActivityContext that shows and hides progress.
 */
package com.brivazo.mgjpfcommon.subscribers;

import com.brivazo.mgjpfcommon.utils.ActivityContext;

/**
 * A ProgressableSubscriber that also tells the user why a request failed.
 */
public abstract class ProgressToastSubscriber<T> extends ProgressableSubscriber<T> {
    private final ActivityContext mActivityContext;

    public ProgressToastSubscriber(ActivityContext activityContext) {
        super(activityContext);
        mActivityContext = activityContext;
    }

    @Override
    public void onError(Throwable e) {
        // The superclass hides progress and logs first, so the toast appears after the indicator
        // is gone.
        super.onError(e);
        mActivityContext.showToast(e.getMessage());
    }
}
