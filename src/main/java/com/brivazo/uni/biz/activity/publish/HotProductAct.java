/*
 * Shows a tab strip over a ViewPager whose pages come from HotProductPageAdapter, built in the
 * fragment manager of this activity. onCreate builds the views, then runs initData and pageEvent.
 */
package com.brivazo.uni.biz.activity.publish;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.HotProductPageAdapter;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;

public class HotProductAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://hotTwitters";

    private HomeTabPageIndicator mTabIndicator;
    private ViewPager mViewPage;
    private HotProductPageAdapter mPageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.u_biz_act_hot_product, null, false);
        mTabIndicator = (HomeTabPageIndicator) view.findViewById(R.id.u_biz_common_tab_indicator);
        mViewPage = (ViewPager) view.findViewById(R.id.u_biz_common_list_pager);
        // The inflated layout goes into mBodyLayout, a container inherited from the base activity,
        // rather than being set as the content view.
        mBodyLayout.addView(view);
        setTitle(R.string.u_biz_hot_product);
        mPageAdapter = new HotProductPageAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(mPageAdapter);
        // The adapter is set on the pager before the pager is handed to the indicator.
        mTabIndicator.setViewPager(mViewPage);
    }

    private void initData() {
    }
}
