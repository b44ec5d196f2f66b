/*
 * ViewPager whose touch interception swallows any exception thrown by the base class and then
 * reports the event as not intercepted, so children keep receiving it.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UniViewPager extends ViewPager {

    public UniViewPager(Context context) {
        super(context);
    }

    public UniViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			// swallow errors thrown by ViewPager while intercepting
		}
		return flag;
	}
}
