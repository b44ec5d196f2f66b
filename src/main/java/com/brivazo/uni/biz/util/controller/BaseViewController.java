/*
 * Base for view controllers holding a context and a typed view. The no-argument constructor always
 * throws, so subclasses must pass both.
 */
package com.brivazo.uni.biz.util.controller;

import android.content.Context;
import android.view.View;

public class BaseViewController<T extends View> {

	protected Context mContext;
	protected T mViews;

	/** please directly use another constructor */
	public BaseViewController() {
		throw new RuntimeException("there is no defalut constructor");
	}

	public BaseViewController(Context context, T v) {
		mContext = context;
		mViews = v;
	}
}
