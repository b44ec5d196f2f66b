/*
 * Declares the one call through which a presenter is given its view.
 */
package com.brivazo.uni.basebiz.mvp.presenter;

import com.brivazo.uni.basebiz.mvp.IView;

public interface IPresenter<T extends IView> {

    void bindView(T t);
}
