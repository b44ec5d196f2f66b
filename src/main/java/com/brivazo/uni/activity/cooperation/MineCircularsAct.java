/*
 * Shows the user's own circulars as tabbed pages in a ViewPager, with a tab strip and an underline
 * indicator both bound to the same pager. The pager adapter gets the user's identity and a Ticker
 * created by this activity. The adapter is built only when targrtAct allows it, so otherwise the
 * pager stays empty. The ticker is stopped when the activity is destroyed.
 */
package com.brivazo.uni.activity.cooperation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.cooperation.MineCoopPagerAdapter;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.widget.viewpagerindicator.UnderlinePageIndicator;

public class MineCircularsAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://circularlist";
    private TabPageIndicator mTabIndicator = null;
    private UnderlinePageIndicator mUnderlinePagerIndicator = null;
    private ViewPager mViewPager = null;
    private MineCoopPagerAdapter mAdapter = null;
    /**
     * Created once in initView, shared with the pager adapter and stopped in onDestroy.
     */
    private Ticker mTicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.my_circulars));
        initView();
        pageEvent();
    }

    private void initView() {
        mTitleLy.setBackgroundResource(R.color.tiffany_color);
        mTitleTv.setTextColor(getResources().getColor(R.color.color_white));
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);
        // Inflated without a parent and then added to the body, so the root's layout attributes
        // from the file are not applied.
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_coop_list, null, false);
        mBodyLayout.addView(contentView);

        mTabIndicator = (TabPageIndicator) contentView.findViewById(R.id.coop_tab_indicator);
        mUnderlinePagerIndicator = (UnderlinePageIndicator) contentView.findViewById(R.id.coop_line_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.coop_list_pager);

        mTabIndicator.setBackgroundColor(getResources().getColor(R.color.im_header_bg));
        mTabIndicator.setTitleTextColor(getResources().getColorStateList(R.color.order_tab_color));
        mTabIndicator.setTitleTextSize(17.0F);

        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(this).dip2px(13));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.tiffany_color));
        mUnderlinePagerIndicator.setFades(false);
        // The page listener is set on the underline indicator, and onPageSelected keeps the tab
        // strip on the same page.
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

        // The null check means a second initView call would not create another ticker or adapter.
        if(mTicker == null) {
            mTicker = new Ticker();
            // Without a true result no adapter is set, and the indicators are never linked to the
            // pager.
            if (PageIdentityHelperUtil.targrtAct(this)) {
                mAdapter = new MineCoopPagerAdapter(this, UniUserManager.getInstance(this).getIdentity(), mTicker);

                mViewPager.setAdapter(mAdapter);
                mTabIndicator.setViewPager(mViewPager);
                mUnderlinePagerIndicator.setViewPager(mViewPager);
            }
        }

    }

    public void stopTick() {
        if (mTicker != null) {
            mTicker.stopTick();
        }
    }

    @Override
    public void onDestroy() {
        // The ticker is stopped before the base class is torn down.
        stopTick();
        super.onDestroy();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

}
