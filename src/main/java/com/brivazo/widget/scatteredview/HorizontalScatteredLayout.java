/*
 * Measures and places children in rows by the same rule twice: onMeasure sums row heights and
 * finds the widest row, and onLayout repeats the wrap decision to set positions, so the two must
 * keep the same rule. Each item's width and height include the margins, and GONE children are
 * skipped in both.
 */
package com.brivazo.widget.scatteredview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.brivazo.widget.R;

/**
 * Lays the adapter's views left to right, wrapping into a new row when a row is full. Each item
 * gets the item margins around it; with row_count_limited above 0, rows past that count are not
 * shown. The views are built again whenever the adapter's data changes.
 */
public class HorizontalScatteredLayout extends ViewGroup {

    private Adapter mAdapter;
    private int mItemLeftMargin;
    private int mItemTopMargin;
    private int mItemRightMargin;
    private int mItemBottomMargin;
    /**
     * 0 or less means no limit.
     */
    private int mRowCountLimited;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalScatteredLayout(Context context) {
        this(context, null);
    }

    public HorizontalScatteredLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScatteredLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScattered);
        mItemLeftMargin = a.getDimensionPixelSize(R.styleable.HorizontalScattered_item_left_margin, 0);
        mItemTopMargin = a.getDimensionPixelSize(R.styleable.HorizontalScattered_item_top_margin, 0);
        mItemRightMargin = a.getDimensionPixelSize(R.styleable.HorizontalScattered_item_right_margin, 0);
        mItemBottomMargin = a.getDimensionPixelSize(R.styleable.HorizontalScattered_item_bottom_margin, 0);
        // All margins and the row limit default to 0 when not set.
        mRowCountLimited = a.getInt(R.styleable.HorizontalScattered_row_count_limited, 0);
        a.recycle();
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private void populate() {
        // Every view is built afresh: getView gets no view to reuse, and null views are left out.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            if (child != null) {
                addView(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the row never wraps, so all items go in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes off this layout's padding but not the item margins, which are
            // added below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + mItemLeftMargin + mItemRightMargin;
            int h = child.getMeasuredHeight() + mItemTopMargin + mItemBottomMargin;
            // rowWidth > 0 keeps an item wider than the row from starting an empty row first; it
            // goes alone on its own row. E.g. max 300, items 120 wide: 0, 120, 240, then 240 + 120
            // > 300 starts row two.
            if (rowWidth > 0 && rowWidth + w > maxWidth) {
                rows++;
                // rows counts finished rows. With limit 2, the second wrap gives rows 2: the
                // second row's height is added and the loop stops, and the reset rowHeight of 0
                // keeps the final sum from adding more.
                if (mRowCountLimited > 0 && rows >= mRowCountLimited) {
                    totalHeight += rowHeight;
                    rowWidth = 0;
                    rowHeight = 0;
                    break;
                }
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            // The measured width is that of the widest row.
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        totalHeight += rowHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 0;
        boolean hideRest = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + mItemLeftMargin + mItemRightMargin;
            int h = child.getMeasuredHeight() + mItemTopMargin + mItemBottomMargin;
            // Same wrap test as onMeasure: x past the left padding means the row already holds an
            // item. Once hideRest is set, no more rows are counted.
            if (!hideRest && x > getPaddingLeft() && x + w > maxRight) {
                rows++;
                if (mRowCountLimited > 0 && rows >= mRowCountLimited) {
                    hideRest = true;
                } else {
                    x = getPaddingLeft();
                    y += rowHeight;
                    rowHeight = 0;
                }
            }
            if (hideRest) {
                // Items past the row limit are laid out with zero size at the corner so they take
                // no space.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The left and top margins offset the view; w and h carry all four, so the next item
            // starts after the right margin.
            int left = x + mItemLeftMargin;
            int top = y + mItemTopMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
