/*
 * Puts the auto-scrolling cell layout on a ViewPager, where subclasses supply the adapter and the
 * cell count. The pager's own page-change listener first reports each selection to the base layout
 * and calls startScroll. Then it forwards every event to one optional outside listener. Selection
 * requests are posted and call setCurrentItem, and looping starts far into the endless page range.
 */
package com.brivazo.uikit.autoscroll.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;

/**
 * 自动翻页viewpager, 注意: PagerAdapter中必须实现了destroyItem方法.用于循环播放
 */
public abstract class AutoScrollViewPager extends AbsAutoScrollCellLayout<ViewPager> {

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewPager obtainContainer() {
        ViewPager pager = new ViewPager(getContext());
        // This is the pager's only listener. Outside code must register through
        // setOnPageChangeListener on this class, or it replaces this forwarding.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null)
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // This runs on every selection, including user swipes, so startScroll is called
                // again after each page change.
                onSelectionChanged(position);
                startScroll();
                if (mOnPageChangeListener != null)
                    mOnPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null)
                    mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        return pager;
    }

    protected abstract PagerAdapter getAdapter();

    @Override
    public int getLoopStart() {
        PagerAdapter adapter = getAdapter();
        // When looping, the start is getCellCount * 50. With 4 cells that is page 200, which maps
        // to index 0 and leaves 200 pages to swipe back through.
        if (adapter == null || !mEnableLoop || adapter.getCount() <= 1)
            return 0;
        else
            return getCellCount() * 50;
    }

    @Override
    protected int getTotalCount() {
        PagerAdapter adapter = getAdapter();
        // With no adapter the total is 0. While looping, this is the adapter's Integer.MAX_VALUE
        // count.
        return adapter == null ? 0 : getAdapter().getCount();
    }

    @Override
    protected void setSelectionInternal(final int index) {
        // The call is posted so it runs after pending layout. false jumps to the page without
        // animation.
        post(new Runnable() {
            @Override
            public void run() {
                getContainer().setCurrentItem(index, false);
            }
        });
    }

    @Override
    protected void setSelectionInternal(final int index, final boolean animate) {
        post(new Runnable() {
            @Override
            public void run() {
                getContainer().setCurrentItem(index, animate);
            }
        });
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        mOnPageChangeListener = l;
    }

}
