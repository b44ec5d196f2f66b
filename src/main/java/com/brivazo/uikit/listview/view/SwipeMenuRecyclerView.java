/*
 * RecyclerView that stores the settings of a swipe menu: whether items may be swiped, a listener
 * for swipes, and the interpolators for opening and closing. Its setters only store their values,
 * and the flag is read back through isSwipeEnable.
 */
package com.brivazo.uikit.listview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * RecyclerView that keeps the swipe-menu settings of its list: whether items may be swiped, the
 * listener told of swipes and the open and close interpolators.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Swiping is allowed until setSwipeEnable(false) is called.
     */
    private boolean mSwipeEnable = true;
    private OnSwipeListener mOnSwipeListener;
    private Interpolator mOpenInterpolator;
    private Interpolator mCloseInterpolator;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    /**
     * Each callback receives the position of the item whose swipe starts or ends.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
