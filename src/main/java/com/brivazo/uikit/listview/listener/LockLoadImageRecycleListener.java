package com.brivazo.uikit.listview.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView form of LockLoadImageListListener: the image loader in the build has no pause
 * for a context, so the scroll state is only kept here.
 */
public class LockLoadImageRecycleListener extends RecyclerView.OnScrollListener {

    private final Context mContext;
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public LockLoadImageRecycleListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        mScrollState = newState;
    }
}
