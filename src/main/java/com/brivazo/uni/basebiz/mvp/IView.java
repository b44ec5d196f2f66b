/*
 * Declares the calls a screen exposes to its presenter: receiving the presenter, and showing or
 * hiding progress, error and empty states.
 */
package com.brivazo.uni.basebiz.mvp;

import com.brivazo.uni.basebiz.mvp.presenter.IPresenter;

public interface IView<T extends IPresenter> {

    void setPresenter(T p);

    void showProgress();

    void hideProgress();

    void showErrorView();

    void hideErrorView();

    void showEmptyView();

    void hideEmptyView();
}
