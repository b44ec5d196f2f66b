/*
 * Ties a request's loading indicator to RxJava subscription events. Progress is shown in onStart,
 * hidden in onCompleted or onError. Subclasses still supply onNext and may extend the error
 * handling.
 */
package com.brivazo.mgjpfcommon.subscribers;

import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.Progressable;

import rx.Subscriber;

/**
 * Shows the progress when subscribed and hides it when the request completes or fails.
 */
public abstract class ProgressableSubscriber<T> extends Subscriber<T> {
    private final Progressable mProgressable;

    public ProgressableSubscriber(Progressable progressable) {
        mProgressable = progressable;
    }

    @Override
    public void onStart() {
        // RxJava calls onStart when subscribing, before any item arrives.
        mProgressable.showProgress();
    }

    @Override
    public void onCompleted() {
        mProgressable.hideProgress();
    }

    /**
     * The error is logged only in debug builds, then progress is hidden as on completion.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.logStackTrace(e);
        mProgressable.hideProgress();
    }
}
