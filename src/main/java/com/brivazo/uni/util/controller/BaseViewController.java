/*
 * Holds the context and view shared by view controllers; the no-argument constructor throws, so
 * subclasses must pass both through the two-argument one.
 */
package com.brivazo.uni.util.controller;

import android.content.Context;
import android.view.View;

public class BaseViewController<T extends View> {

    protected Context mContext;
    protected T mViews;

    public BaseViewController() {
        throw new RuntimeException("there is no defalut constructor");
    }

    public BaseViewController(Context context, T v) {
        this.mContext = context;
        this.mViews = v;
    }
}
