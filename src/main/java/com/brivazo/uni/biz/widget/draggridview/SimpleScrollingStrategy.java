package com.brivazo.uni.biz.widget.draggridview;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView holding the grid while a dragged item is near the top or bottom edge of
 * what the ScrollView shows.
 */
public class SimpleScrollingStrategy implements ScrollingStrategy {
    private static final int STEP = 20;

    private final ScrollView mScrollView;

    public SimpleScrollingStrategy(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean performScrolling(int dragX, int dragY, CoolDragAndDropGridView view) {
        int edge = mScrollView.getHeight() / 6;
        int[] grid = new int[2];
        int[] scroll = new int[2];
        view.getLocationOnScreen(grid);
        mScrollView.getLocationOnScreen(scroll);
        int yInScroll = grid[1] + dragY - scroll[1];
        if (yInScroll < edge && mScrollView.canScrollVertically(-1)) {
            mScrollView.smoothScrollBy(0, -STEP);
            return true;
        }
        if (yInScroll > mScrollView.getHeight() - edge && mScrollView.canScrollVertically(1)) {
            mScrollView.smoothScrollBy(0, STEP);
            return true;
        }
        return false;
    }
}
