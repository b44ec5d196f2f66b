/*
 * Blocks user drags while keeping programmatic page changes through setCurrentItem. The flag
 * defaults to true, so swiping works until setSwipeable(false).
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that pages change only from code.
 */
public class SwipeableViewPager extends ViewPager {

    private boolean mSwipeable = true;

    public SwipeableViewPager(Context context) {
        super(context);
    }

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, this never intercepts, so the pages' own children still get every touch.
        return mSwipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while off consumes no touch, so no drag can start.
        return mSwipeable && super.onTouchEvent(ev);
    }
}
