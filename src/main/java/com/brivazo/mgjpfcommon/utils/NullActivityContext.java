package com.brivazo.mgjpfcommon.utils;

/**
 * ActivityContext that does nothing, for fragments not attached to an ActivityContext.
 */
public class NullActivityContext implements ActivityContext {
    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }
}
