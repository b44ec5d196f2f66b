/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView of the customised
 * Android-PullToRefresh: a GridView that pulls from its top. The app only declares a field of it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        gv.setId(android.R.id.list);
        return gv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView gv = getRefreshableView();
        ListAdapter adapter = gv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = gv.getChildAt(0);
        // Only position 0 counts here; the public library's check also accepts a first visible
        // position of 1.
        return gv.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= gv.getTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView gv = getRefreshableView();
        ListAdapter adapter = gv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = gv.getChildAt(gv.getChildCount() - 1);
        // Here the last item itself must show; the public check also accepts the one before it.
        return gv.getLastVisiblePosition() == gv.getCount() - 1 && last != null && last.getBottom() <= gv.getBottom();
    }
}
