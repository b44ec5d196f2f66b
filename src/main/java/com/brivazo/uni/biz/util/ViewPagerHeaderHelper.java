/*
 * Turns a layout's touch stream into header moves. onLayoutInterceptTouchEvent records the down
 * point, and on the first move past touch slop that is more vertical than horizontal, it decides
 * whether the drag belongs to the header; if so, it calls onMoveStarted and returns true.
 * onLayoutTouchEvent then reports each step with onMove and ends with onMoveEnded and the fling
 * velocity. Both methods feed one VelocityTracker, obtained lazily and recycled at each lift or
 * cancel.
 */
package com.brivazo.uni.biz.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Decides which vertical drags move a header above a pager of lists, and reports them to its
 * listener. A drag that starts on the header always moves it; below it, an upward drag folds an
 * open header and a downward one opens a folded header once the list under the finger is back at
 * its top.
 */
public class ViewPagerHeaderHelper {

    public interface OnViewPagerTouchListener {
        /** True while the list under the finger takes the drag itself. */
        boolean isViewBeingDragged(MotionEvent event);

        /**
         * Called once per drag, with the y where the finger went down.
         */
        void onMoveStarted(float initialMotionY);

        /** dy: how far the finger went since the last call. */
        void onMove(float initialMotionY, float dy);

        /**
         * isFling is true when the y speed in pixels per second is above the system's minimum
         * fling velocity; velocityY is negative for upward motion.
         */
        void onMoveEnded(boolean isFling, float velocityY);
    }

    private final OnViewPagerTouchListener mListener;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingMove;
    /**
     * Starts true and changes only through setHeaderExpand, so the owner must keep it in step with
     * the header.
     */
    private boolean mHeaderExpand = true;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerBottom) {
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mLastMotionY = mInitialMotionY;
                mIsBeingMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so slow drags still cross the
                // slop.
                float dy = event.getY() - mInitialMotionY;
                float dx = event.getX() - mInitialMotionX;
                // Example: with slop 8, dy -20 and dx 5 is a vertical drag past the slop, while dy
                // 6 is not yet a drag.
                if (!mIsBeingMove && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // Started on the header, or upward with the header open, or downward with it
                    // folded and the list under the finger at its top; an upward drag never asks
                    // the list.
                    if (mInitialMotionY < headerBottom
                            || (up ? mHeaderExpand : !mHeaderExpand && !mListener.isViewBeingDragged(event))) {
                        mIsBeingMove = true;
                        // Deltas count from here, so the slop already crossed is not sent to
                        // onMove.
                        mLastMotionY = event.getY();
                        mListener.onMoveStarted(mInitialMotionY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingMove = false;
                // A gesture that ends without being taken still frees the tracker.
                recycle();
                break;
            default:
                break;
        }
        return mIsBeingMove;
    }

    public boolean onLayoutTouchEvent(MotionEvent event) {
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingMove) {
                    float y = event.getY();
                    // The step since the previous event, not the total: from 300, moves to 310 and
                    // then 305 send 10, then -5.
                    mListener.onMove(mInitialMotionY, y - mLastMotionY);
                    mLastMotionY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingMove) {
                    mIsBeingMove = false;
                    // 1000 gives pixels per second, with the speed capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocityY = mVelocityTracker.getYVelocity();
                    mListener.onMoveEnded(Math.abs(velocityY) > mMinFlingVelocity, velocityY);
                }
                recycle();
                break;
            default:
                break;
        }
        // Always true, so every event reaching here counts as handled.
        return true;
    }

    private void track(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }

    /**
     * The owner must call this as the header opens or folds; otherwise drags below it start only
     * in the wrong direction.
     */
    public void setHeaderExpand(boolean expand) {
        mHeaderExpand = expand;
    }
}
