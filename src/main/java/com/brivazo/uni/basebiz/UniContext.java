/*
 * Implements MGContext with empty behavior: each void method returns without doing anything, and
 * each query answers false or null. The activity given to the constructor is kept in outerAct.
 * Callers of getShadowView, getProgressBar, showMsg and showMsgLong must expect null.
 */
package com.brivazo.uni.basebiz;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bellano.MGContext;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.progressbar.IMGProgressBar;

public class UniContext implements MGContext {

    private Activity outerAct;

    public UniContext(Activity act){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        outerAct = act;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(final boolean show) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isProgressShowing() {
        // Stays false even after showProgress, since no method here records any progress state.
        return false;
    }

    @Override
    public void setProgressMargin(int left, int top, int right, int bottom) {

    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void showShadowView() {

    }

    @Override
    public void hideShadowView() {

    }

    @Override
    public View getShadowView() {
        return null;
    }

    @Override
    public IMGProgressBar getProgressBar() {
        return null;
    }

    @Override
    public boolean isForeground() {
        // Always false, so code that runs only in the foreground skips its work for this context.
        return false;
    }

    @Override
    public Toast showMsg(String msg) {
        return null;
    }

    @Override
    public Toast showMsgLong(String msg) {
        return null;
    }

    @Override
    public void registerEvent(Object receiver) {

    }

    @Override
    public void unRegisterEvent(Object receiver) {

    }
}
