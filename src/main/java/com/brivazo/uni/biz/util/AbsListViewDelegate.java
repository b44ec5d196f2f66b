package com.brivazo.uni.biz.util;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Tells whether a list takes a vertical drag for itself: it does while it is scrolled away from
 * its top, so a header above it only moves once the list is back at its first row.
 */
public class AbsListViewDelegate {

    public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
        if (view == null || view.getCount() == 0 || view.getChildCount() == 0) {
            return false;
        }
        return view.getFirstVisiblePosition() > 0
                || view.getChildAt(0).getTop() < view.getListPaddingTop();
    }
}
