/*
 * Stand-in for HeaderAndFooterRecyclerView's com.cundong.recyclerview.ExStaggeredGridLayoutManager:
 * a StaggeredGridLayoutManager that takes a span size lookup, so HeaderAndFooterRecyclerViewAdapter
 * can lay its full-row views across all spans.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }
}
