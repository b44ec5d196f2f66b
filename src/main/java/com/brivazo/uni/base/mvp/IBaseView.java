package com.brivazo.uni.base.mvp;

/**
 * @param <T>   The presenter type of view , must implements the IBasePresenter Interface
 */
public interface IBaseView<T extends IBasePresenter> {

    /**
     * Set presenter for the view
     *
     * @param presenter presenter instance
     */
    void setPresenter(T presenter);
}
