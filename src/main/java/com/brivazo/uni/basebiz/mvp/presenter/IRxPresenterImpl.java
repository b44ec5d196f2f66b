/*
 * Implements IRxPresenter with methods that do nothing, so a subclass overrides only the calls it
 * needs.
 */
package com.brivazo.uni.basebiz.mvp.presenter;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.mvp.IView;

public class IRxPresenterImpl<T extends IView> implements IRxPresenter<T> {
    public IRxPresenterImpl() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is that the
        // class refers to BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void bindView(T t) {

    }
}
