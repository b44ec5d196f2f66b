/*
 * A vertical LinearLayout that inflates a header, a tab indicator and a ViewPager into itself and
 * hooks the pager so that changing pages can jump the inner list back to its first item. The
 * constructor must inflate the layout before initView looks the child views up by id. Touch slop
 * and the minimum and maximum fling velocities are read from ViewConfiguration at construction, so
 * they are already scaled to the screen density.
 */
package com.brivazo.uni.biz.widget.hotlist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import com.brivazo.uni.biz.R;

public class HotListContainerLayout extends LinearLayout {

    private View mTop;                             //通用部分
    private View mNavLayout;
    private View mNav;
    private ViewPager mViewPager;

    private boolean isTopHidden = false;            // 默认头部不隐藏

    private boolean isInControl = false;
    private float mLastY;
    private float mLastX;
    private boolean mDragging;

    private ViewGroup mInnerScrollView;
    private int mTopViewHeight;

    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;

    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mMinimumVelocity;

    public HotListContainerLayout(Context context) {
        this(context, null);
    }

    public HotListContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotListContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.u_biz_color_white));
        setOrientation(VERTICAL);
        // With splitting turned off, a second finger landing on another child does not start its
        // own event stream, so a whole gesture is delivered to a single target.
        setMotionEventSplittingEnabled(false);
        // inflate attaches the layout's views directly to this layout, which is what lets
        // findViewById in initView find them; initView must run after this line.
        inflate(context, R.layout.u_biz_act_hot_list_container, this);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        initView();
    }

    private void initView() {
        mTop = findViewById(R.id.u_biz_home_header_view);
        mNav = findViewById(R.id.u_biz_tab_indicator);
        mNavLayout = findViewById(R.id.u_biz_tab_indicator_relative_layout);

        // The type check comes before the cast, so a layout that puts any other view under this id
        // fails at construction with a RuntimeException rather than with a ClassCastException at
        // the cast.
        View view = findViewById(R.id.u_biz_home_viewpager);
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException("home_viewpager show used by ViewPager !");
        }

        mViewPager = (ViewPager)view;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The list is reset only while the header is still shown and the inner scroll view is
            // a ListView; the instanceof test also rejects null, so the null check before it adds
            // no extra case.
            @Override
            public void onPageSelected(int position) {
                //decided want to move to tha top ,the the ListView show the top item
                if (!isTopHidden && mInnerScrollView != null
                        && mInnerScrollView instanceof ListView) {
                    ((ListView) mInnerScrollView).setSelection(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
