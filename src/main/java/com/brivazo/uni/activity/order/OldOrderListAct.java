/*
 * Shows order history as swipeable pages: a ViewPager fed by OrderPagerAdapter, with a tab
 * indicator and an underline indicator linked to it. initView inflates the layout into the base
 * body layout and wires the three together. An Otto subscriber refreshes the adapter when the
 * order-refresh action id arrives on the bus.
 */
package com.brivazo.uni.activity.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.adapter.order.OrderPagerAdapter;
import com.brivazo.uni.biz.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.biz.widget.viewpagerindicator.UnderlinePageIndicator;
import com.squareup.otto.Subscribe;

/**
 * 用于显示订单列表界面
 */
@Deprecated
public class OldOrderListAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://oldorderlist";

    private TabPageIndicator mTabIndicator = null;
    private UnderlinePageIndicator mUnderlinePagerIndicator = null;
    private ViewPager mViewPager = null;
    private OrderPagerAdapter mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.order_history_title));
        initView();
        pageEvent();
    }

    private void initView() {
        // Inflated without a parent and then added by hand to mBodyLayout from the base activity.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.act_old_order_list, null,
                false);
        mBodyLayout.addView(contentView);

        mTabIndicator = (TabPageIndicator) contentView.findViewById(R.id.order_tab_indicator);
        mUnderlinePagerIndicator = (UnderlinePageIndicator)contentView.findViewById(R.id.order_line_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.order_list_pager);

        mTabIndicator.setBackgroundColor(getResources().getColor(R.color.im_header_bg));
        mTabIndicator.setTitleTextColor(getResources().getColorStateList(R.color.order_tab_color));
        mTabIndicator.setTitleTextSize(17);

        // The underline padding is given as 28 dp and converted to pixels for the current screen
        // density.
        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(this).dip2px(28));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.tiffany_color));
        mUnderlinePagerIndicator.setFades(false);
        // Selection changes reach this listener through the underline indicator and are passed on
        // to the tab indicator, so the highlighted tab follows swipes.
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapter = new OrderPagerAdapter(this);
        mViewPager.setAdapter(mAdapter);
        // Both indicators are attached only after the adapter is set, because they read the page
        // count and titles from the pager's adapter.
        mTabIndicator.setViewPager(mViewPager);
        mUnderlinePagerIndicator.setViewPager(mViewPager);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    // 4108: order refresh action
    @Subscribe
    public void onOrderRefresh(final Integer actionID) {
        // Any other integer action on the bus is ignored, and the null check covers events that
        // arrive before initView has built the adapter.
        if (BusData.ACTION_ORDER_REFRESH == actionID && null != mAdapter) {
            mAdapter.refresh();
        }
    }
}
