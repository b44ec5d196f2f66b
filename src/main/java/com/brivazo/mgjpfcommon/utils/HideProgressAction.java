package com.brivazo.mgjpfcommon.utils;

import rx.functions.Action1;

/**
 * Error action that hides the progress shown for a request.
 */
public class HideProgressAction implements Action1<Throwable> {
    private final Progressable mProgressable;

    public HideProgressAction(Progressable progressable) {
        mProgressable = progressable;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.logStackTrace(throwable);
        mProgressable.hideProgress();
    }
}
