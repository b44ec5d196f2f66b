package com.brivazo.mgjpfbasesdk.mvp;

/**
 * The view side of a presenter.
 */
public interface MvpView {
}
