/*
 * Presenter contract of a subscribe call paired with an unsubscribe call.
 */
package com.brivazo.uni.base.mvp;

public interface IBasePresenter {

    void subscribe();

    void unsubscribe();
}
