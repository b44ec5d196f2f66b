/*
 * Adds to the presenter-bound view contract calls to show, hide and query progress, toggle the
 * keyboard, and show, hide or fetch a shadow view.
 */
package com.brivazo.uni.base.mvp;

import android.view.View;

public interface IUniBaseView<T extends IBasePresenter> extends IBaseView<T> {

    void showProgress();

    void showProgress(boolean flag);

    void hideProgress();

    boolean isProgressShowing();

    void showKeyboard();

    void hideKeyboard();

    void showShadowView();

    void hideShadowView();

    View getShadowView();

}
