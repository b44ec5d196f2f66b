/*
 * Gives a bottom sheet behavior that the user cannot drag, because it never claims touch events
 * from the CoordinatorLayout.
 */
package com.brivazo.uni.biz.bill.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NoDragBottomBehavior<T extends View> extends BottomSheetBehavior<T> {
    public NoDragBottomBehavior() {
        super();
    }

    public NoDragBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false means touches are never stolen from the sheet's children to start a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, T child, MotionEvent event) {
        return false;
    }
}
