/*
 * Adds subscribe and unsubscribe calls to a presenter that is bound to a view.
 */
package com.brivazo.uni.basebiz.mvp.presenter;

import com.brivazo.uni.basebiz.mvp.IView;

public interface IRxPresenter<T extends IView> extends IPresenter<T> {

    void subscribe();

    void unsubscribe();
}
