/*
 * Stand-in for HeaderAndFooterRecyclerView's com.cundong.recyclerview.DividerItemDecoration: a
 * divider (the theme's list divider or a given drawable) after each item, or an even spacing
 * around grid items; headers and footers of the HeaderAndFooterRecyclerViewAdapter get none.
 */
package com.cundong.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mSpace;
    private final int mSpanCount;
    private final HeaderAndFooterRecyclerViewAdapter mAdapter;

    public DividerItemDecoration(Context context, int orientation, HeaderAndFooterRecyclerViewAdapter adapter) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        mSpace = 0;
        mSpanCount = 1;
        mAdapter = adapter;
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId,
            HeaderAndFooterRecyclerViewAdapter adapter) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
        mSpace = 0;
        mSpanCount = 1;
        mAdapter = adapter;
    }

    /** Spacing of space px between items, spread evenly over spanCount columns (rows). */
    public DividerItemDecoration(Context context, int orientation, int space, int spanCount,
            HeaderAndFooterRecyclerViewAdapter adapter) {
        mDivider = null;
        mOrientation = orientation;
        mSpace = space;
        mSpanCount = Math.max(spanCount, 1);
        mAdapter = adapter;
    }

    private boolean isHeaderOrFooter(int position) {
        return mAdapter != null && (mAdapter.isHeader(position) || mAdapter.isFooter(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isHeaderOrFooter(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mDivider != null) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
            return;
        }
        int index = position - (mAdapter == null ? 0 : mAdapter.getHeaderViewsCount());
        int column = index % mSpanCount;
        int before = column * mSpace / mSpanCount;
        int after = mSpace - (column + 1) * mSpace / mSpanCount;
        int leading = index >= mSpanCount ? mSpace : 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(before, leading, after, 0);
        } else {
            outRect.set(leading, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isHeaderOrFooter(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
