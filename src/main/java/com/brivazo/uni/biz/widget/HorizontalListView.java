/*
 * Shows every adapter item as a child of one horizontal LinearLayout inside the scroller and
 * rebuilds that row on each adapter change. Each rebuild offers the child already at an index back
 * to getView as the view to reuse, swaps in whatever view comes back, and removes children past
 * the new count. setAdapter and setDividerWidth rebuild at once.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways, with a gap of the divider width between
 * them. The row is built again whenever the adapter's data changes; views are handed back to the
 * adapter for reuse by position.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * Sized WRAP_CONTENT wide, so the scroller can scroll once the items together are wider than
     * the view.
     */
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private int mDividerWidth;

    /**
     * Both callbacks rebuild the whole row straight away, with no wait for a layout pass.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        fillRow();
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding a row it no longer
        // fills.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            // When the adapter reuses the old view it comes back unchanged and stays in place;
            // otherwise the old child at i is replaced.
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
            // The cast holds because LinearLayout.addView converts a child's params to its own
            // type, and a reused view has been added before.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first item gets no gap, so five items with a width of 8 get four 8 px gaps.
            lp.leftMargin = i == 0 ? 0 : mDividerWidth;
            view.setLayoutParams(lp);
        }
        // When the count drops from 5 to 3, children 3 and 4 are removed.
        if (mRow.getChildCount() > count) {
            mRow.removeViews(count, mRow.getChildCount() - count);
        }
    }
}
