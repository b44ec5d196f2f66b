/*
 * Shows one equal-width title per page of a bound ViewPager, in a horizontally scrolling row.
 * setViewPager takes over the pager's page change listener slot and rebuilds the tabs from its
 * adapter. From then on, each page selection marks the matching tab and scrolls it to the middle.
 * All three page events are passed on to the listener given to setOnPageChangeListener. Tapping a
 * tab selects its page, and that change comes back through onPageSelected. setViewPager must be
 * called before notifyDataSetChanged or setCurrentItem, since both read the pager.
 */
package com.brivazo.uni.biz.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页指示器：每页一个标题，点选切换 ViewPager 页面，当前页的标题处于选中状态。
 * 适配器实现 {@link IconPagerAdapter} 时标题左侧带图标。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * The scroll view's only direct child; the tabs are its children, so a tab's index equals its
     * page.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Kept across rebuilds, so the same tab is selected again after notifyDataSetChanged.
     */
    private int mSelectedTabIndex;
    private ColorStateList mTitleTextColor;
    private int mTitleTextSize;
    private int mTabIconPadding;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tab's tag holds its page index, set when the tab was built.
            int newSelected = (Integer) view.getTag();
            mViewPager.setCurrentItem(newSelected);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleTextColor(ColorStateList color) {
        mTitleTextColor = color;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(color);
        }
    }

    /** Title size in sp; 0 keeps the default. */
    public void setTitleTextSize(int sp) {
        mTitleTextSize = sp;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextSize(sp);
        }
    }

    public void setTabIconPadding(int padding) {
        mTabIconPadding = padding;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablePadding(padding);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the tabs are not rebuilt.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // The old pager stops reporting to this indicator before the new one is bound.
            mViewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // Icons appear only when the adapter implements IconPagerAdapter and returns a nonzero
        // resource id for the page.
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setFocusable(true);
            tab.setOnClickListener(mTabClickListener);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            if (mTitleTextColor != null) {
                tab.setTextColor(mTitleTextColor);
            }
            if (mTitleTextSize > 0) {
                tab.setTextSize(mTitleTextSize);
            }
            if (iconAdapter != null && iconAdapter.getIconResId(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
                tab.setCompoundDrawablePadding(mTabIconPadding);
            }
            // Width 0 with weight 1 splits the row equally among the tabs, and fill viewport makes
            // the row at least as wide as this view.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection inside a shorter adapter: for example, tab 4 with 3 pages becomes
        // tab 2.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Centers the tab. With this view 400 wide and a 100-wide tab at left 600, it
                // scrolls to 450, leaving 150 on each side.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes from swipes and from tab taps both end here, which keeps the tab state in
        // step with the pager.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
