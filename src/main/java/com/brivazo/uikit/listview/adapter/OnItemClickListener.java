/*
 * Reports single taps on recycler items to an OnRecycleItemClickListener. Every event passing
 * through onInterceptTouchEvent is fed to a gesture detector. The recycler is remembered at that
 * point, so the tap callback can find the child under the touch.
 */
package com.brivazo.uikit.listview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item touch listener that turns a single tap on an item into an OnRecycleItemClickListener call.
 * Touches are never intercepted, so the items' own click handling still runs.
 */
public class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;
    private OnRecycleItemClickListener mOnRecycleItemClickListener;
    private RecyclerView mRecyclerView;

    public OnItemClickListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are ignored when no listener is set, or before any event has supplied the
                // recycler.
                if (mOnRecycleItemClickListener == null || mRecyclerView == null) {
                    return false;
                }
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mOnRecycleItemClickListener.onItemClick(child,
                            mRecyclerView.getChildAdapterPosition(child));
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnRecycleOnItemListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        mOnRecycleItemClickListener = onRecycleItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the whole gesture to the children and the recycler.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
