/*
 * setViewPager registers this view as the pager's page listener and builds one tab per page in
 * notifyDataSetChanged. Page selections come back through onPageSelected into setCurrentItem,
 * which moves the pager, marks the tab selected, scrolls it to the middle and records the index
 * that onDraw underlines. onMeasure gives every tab its width before each layout. The other page
 * callbacks only pass events on to the listener set by setOnPageChangeListener. setCurrentItem and
 * notifyDataSetChanged need a pager bound first.
 */
package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.viewpagerindicator.PageIndicator;

/**
 * The row of page titles over a ViewPager: one tab for each page, the current one in the accent
 * colour and underlined; a tap on a tab opens its page. With setmMaxTabsInFront each tab is as
 * wide as the row divided by that number (4.8 shows four tabs and part of the fifth), otherwise
 * the tabs share the row.
 */
public class HomeTabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout mTabLayout;
    /**
     * Paints the underline under the selected tab in the brand colour.
     */
    private final Paint mLinePaint = new Paint();
    /**
     * Two dp in pixels: at a density of 3 it is 6 px.
     */
    private final int mLineHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Zero or less means all tabs share the row width.
     */
    private float mMaxTabsInFront;
    /**
     * Index of the tab that onDraw underlines.
     */
    private int mSelectedIndex;

    public HomeTabPageIndicator(Context context) {
        this(context, null);
    }

    public HomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Without this the scroll view's onDraw, which draws the underline, is not called.
        setWillNotDraw(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLinePaint.setColor(getResources().getColor(R.color.u_biz_brand));
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setmMaxTabsInFront(float maxTabsInFront) {
        mMaxTabsInFront = maxTabsInFront;
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does not rebuild the tabs.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Tabs are built from the adapter's page titles, so a pager without an adapter is refused.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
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
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A page with no title gets an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(getResources().getColorStateList(R.color.u_biz_main_tab_text));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mSelectedIndex >= adapter.getCount()) {
            mSelectedIndex = adapter.getCount() - 1;
        }
        // Falls back to 0 when the pager reports a negative current item.
        setCurrentItem(Math.max(mViewPager.getCurrentItem(), 0));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = mTabLayout.getChildCount();
        if (count > 0 && width > 0) {
            // Width 1080 with 4.8 in front and six tabs gives 225 px per tab; with only three tabs
            // the divisor becomes 3, so each is 360 px and they fill the row.
            float perRow = mMaxTabsInFront > 0 ? Math.min(mMaxTabsInFront, count) : count;
            int tabWidth = (int) (width / perRow);
            for (int i = 0; i < count; i++) {
                // Widths are set on the tabs before the scroll view measures them, so this runs on
                // every measure pass.
                mTabLayout.getChildAt(i).getLayoutParams().width = tabWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
        final View tab = mTabLayout.getChildAt(item);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: left 900, width 225 in a 1080 px view asks for a scroll of
                    // 900 - 427 = 473, and the scroll view keeps it inside its range. It is posted
                    // because a newly added tab has no position until it is laid out.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedIndex);
        if (tab != null) {
            // The underline sits along the bottom edge and spans the tab's left to right edge in
            // the row.
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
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
        // Keeps the tabs in step with pages changed by swiping, not only by taps.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
