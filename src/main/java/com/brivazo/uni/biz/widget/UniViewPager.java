/*
 * ViewPager whose touch interception cannot throw: any exception from the base
 * onInterceptTouchEvent is swallowed and the event is reported as not intercepted, so it passes on
 * to the child views instead of crashing.
 */
package com.brivazo.uni.biz.widget;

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
        // Starts false so a failed call leaves the event with the children.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // failures while intercepting are ignored and the event is not intercepted
        }
        return result;
    }
}
