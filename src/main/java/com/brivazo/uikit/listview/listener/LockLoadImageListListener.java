package com.brivazo.uikit.listview.listener;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Scroll listener set ahead of a list's own scroll handling, for the images its rows load while
 * the list scrolls. The image loader in the build has no pause for a context, so the scroll
 * state is only kept here.
 */
public class LockLoadImageListListener implements AbsListView.OnScrollListener {

    private final Context mContext;
    private int mScrollState = SCROLL_STATE_IDLE;

    public LockLoadImageListListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
