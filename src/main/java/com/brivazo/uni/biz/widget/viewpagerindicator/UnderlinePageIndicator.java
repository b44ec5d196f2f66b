/*
 * Draws a single bar across one page slot of the bound ViewPager, placed from the pager's scroll
 * callbacks. After setViewPager the indicator holds the pager's page change listener slot. On each
 * event it records the scroll state, page and offset, redraws, and then passes the event on to the
 * listener set through setOnPageChangeListener. onDraw is where the position becomes pixels.
 */
package com.brivazo.uni.biz.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面下划线指示器：每页占等宽一格，当前页那一格（左右各缩进 itemPadding）画一条线，
 * 随 ViewPager 滑动移动。fades 为 true 时线只在滑动中显示。
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFades = true;
    private int mItemPadding;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Compared with SCROLL_STATE_IDLE both to hide a fading bar and to decide whether
     * onPageSelected may move the bar.
     */
    private int mScrollState;
    private int mCurrentPage;
    /**
     * Fraction of the way from mCurrentPage to the next page, from 0 up to but not including 1.
     */
    private float mPositionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    public void setItemPadding(int itemPadding) {
        mItemPadding = itemPadding;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // No pages, or a fading bar while idle, means nothing is drawn.
        if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
        // Example: width 300, no padding and 3 pages give slots of 100. Page 1 at offset 0.5 puts
        // left at 150, and an itemPadding of 10 draws from 160 to 240.
        float left = paddingLeft + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left + mItemPadding, getPaddingTop(), left + pageWidth - mItemPadding,
                getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the bar follows these values rather than the selected page.
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Applied only when idle, such as after setCurrentItem without a swipe. During a scroll,
        // onPageScrolled already moves the bar, and jumping here would make it skip.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
