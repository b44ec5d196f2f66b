/*
 * Header plus pager for a pull-to-refresh screen with two tab labels. Swipes and label taps both
 * route through onPageChanged. It marks the selected label with slashes and a colour, and does
 * nothing when the index has not changed. isPullToRefreshReady lets a pull begin only when the
 * current page has no list yet, or when its list is scrolled to the top.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.HandclapPagerAdapter;

/**
 * handclap pulltorefresh head view
 */
public class HandclapPulltoRefreshContainer extends RelativeLayout {
    private TextView mChoice;
    private TextView mAll;

    private ViewPager mViewPager;
    private HandclapPagerAdapter mPagerAdapter;

    /**
     * -1 matches no page, so the first onPageChanged(0) from init always applies the label
     * styling.
     */
    private int mCurrentSelectIndex = -1;
    private ViewGroup innerScrollView;

    public HandclapPulltoRefreshContainer(Context context) {
        super(context);
        init();
    }

    public HandclapPulltoRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandclapPulltoRefreshContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout's children are attached to this view, so the findViewById calls below find
        // them.
        inflate(getContext(), R.layout.u_biz_container_hand_clap, this);
        mChoice = (TextView) findViewById(R.id.u_biz_hand_clap_head_choice);
        mAll = (TextView) findViewById(R.id.u_biz_hand_clap_head_all);
        mViewPager = (ViewPager) findViewById(R.id.u_biz_handclap_vp);

        // Swipes reach onPageChanged only through this listener. The label clicks below call it
        // directly as well.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Styles the first label before any page event has arrived.
        onPageChanged(0);

        mChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
                // Called directly in case setCurrentItem fires no selection event, for example
                // when page 0 is already showing. A repeat with the same index does nothing.
                onPageChanged(0);
            }
        });
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                onPageChanged(1);

            }
        });
    }

    /**
     * Returns true when the current page's fragment or its view is null, when the view holds
     * nothing with the load-more id, or when that list is at its top. The cast requires the pager
     * adapter to be a FragmentPagerAdapter.
     */
    public boolean isPullToRefreshReady() {
        int itemShown = mViewPager.getCurrentItem();
        FragmentPagerAdapter fadapter = (FragmentPagerAdapter) mViewPager.getAdapter();
        Fragment item = (Fragment) fadapter
                .instantiateItem(mViewPager, itemShown);
        boolean isREady;
        // 第一次初始化时fragment为空
        if (item != null && item.getView() != null) {
            // The view found under this id is later cast to ListView, so it must be one.
            innerScrollView = (ViewGroup) item.getView().findViewById(R.id.u_biz_hand_clap_load_more_lv);
            if (innerScrollView == null) {
                // 第一次初始化时，没有获取到innerScrollView，默认为true
                isREady = true;
            } else {
                isREady = isFirstItemVisible((ListView) innerScrollView);
            }
        } else {
            isREady = true;
        }
        return isREady;
    }

    /**
     * A null or empty adapter counts as at the top. Otherwise the result is true only when the
     * first visible position is 0 or 1 and the first child's top is at least the list's getTop().
     * For example, a child top of 0 against a list top of 0 gives true, a child top of -20 gives
     * false, and a first visible position of 5 gives false.
     */
    private boolean isFirstItemVisible(ListView mListView) {
        final Adapter adapter = mListView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {

            if (mListView.getFirstVisiblePosition() <= 1) {

                final View firstVisibleChild = mListView.getChildAt(0);

                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= mListView.getTop();
                }
            }
        }

        // Reached when the list is scrolled past position 1 or has no laid-out child yet.
        return false;
    }

    /**
     * Index 0 marks the first label, and every other index marks the second. The marked label is
     * wrapped as "/ text /" in #00cfc4, and the other label shows plain text in #333333.
     */
    private void onPageChanged(int position) {
        // 仅在页面确实切换时更新标题样式
        if (position != mCurrentSelectIndex) {
            mCurrentSelectIndex = position;
            if (mCurrentSelectIndex == 0) {
                mChoice.setText("/ " + getContext().getString(R.string.u_biz_hand_clap_choice)
                        + " /");
                mChoice.setTextColor(Color.parseColor("#00cfc4"));
                mAll.setText(getContext().getString(R.string.u_biz_hand_clap_all));
                mAll.setTextColor(Color.parseColor("#333333"));
            } else {
                mChoice.setText(getContext().getString(R.string.u_biz_hand_clap_choice));
                mChoice.setTextColor(Color.parseColor("#333333"));
                mAll.setText("/ " + getContext().getString(R.string.u_biz_hand_clap_all) + " /");
                mAll.setTextColor(Color.parseColor("#00cfc4"));
            }
        }
    }

    public ViewPager getViewPager() {
        return this.mViewPager;
    }

}
