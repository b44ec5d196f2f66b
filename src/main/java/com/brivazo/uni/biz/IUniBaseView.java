/*
 * Extends the base MVP view contract with UI helpers each screen provides: a progress bar that can
 * be shown, optionally cancelable, hidden and queried; soft keyboard show and hide; and a shadow
 * view.
 */
package com.brivazo.uni.biz;

import android.view.View;

import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uni.base.mvp.IBasePresenter;
import com.brivazo.uni.base.mvp.IBaseView;

public interface IUniBaseView<T extends IBasePresenter> extends IBaseView<T> {

    public void showProgress();

    public void showProgress(boolean cancelable);

    public void hideProgress();

    public IMGProgressBar getProgressBar();

    public boolean isProgressShowing();

    public void showKeyboard();

    public void hideKeyboard();

    public void showShadowView();

    public void hideShadowView();

    public View getShadowView();
}
