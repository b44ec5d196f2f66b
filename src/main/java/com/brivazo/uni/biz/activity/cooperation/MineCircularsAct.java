/*
 * Shows the user's circulars in tabs: a pager adapter built for the current identity fills a
 * ViewPager that is linked to a tab indicator. A Ticker is created once and passed to the adapter,
 * and it is stopped when the page is destroyed. The page title depends on whether the identity is
 * 1.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.MineCoopPagerAdapter;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.user.manager.UniUserManager;

public class MineCircularsAct extends UniBaseAct {

	public static final String JUMP_URL = "uni://circularlist";

	private Ticker mTicker;
	private MineCoopPagerAdapter mAdapter;
	private HomeTabPageIndicator mTabIndicator = null;
	private ViewPager mViewPager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mIdentity = UniUserManager.getInstance().getIdentity();
		// Identity 1 gets a different title string from all other identities.
		if (mIdentity == 1) {
			this.setTitle(getString(R.string.u_biz_real_my_circulars));
		} else {
			this.setTitle(getString(R.string.u_biz_my_circulars));
		}
		initView();
		pageEvent();
	}

	private void initView() {
		// The layout is inflated without a parent and then added to the body layout by hand.
		View mView = LayoutInflater.from(this).inflate(
				R.layout.u_biz_act_common_list, null, false);
		mBodyLayout.addView(mView);
		mTabIndicator = (HomeTabPageIndicator) mView
				.findViewById(R.id.u_biz_common_tab_indicator);
		mViewPager = (ViewPager) mView
				.findViewById(R.id.u_biz_common_list_pager);
		// The ticker is created once. The adapter and indicator are set up only when
		// targetAct(this) returns true.
		if (mTicker == null) {
			mTicker = new Ticker();
			if (PageIdentityHelperUtil.targetAct(this)) {
				mAdapter = new MineCoopPagerAdapter(this, UniUserManager
						.getInstance().getIdentity(), mTicker);
				mViewPager.setAdapter(mAdapter);
				// The indicator shows as many tabs up front as the adapter has pages.
				mTabIndicator.setmMaxTabsInFront(mAdapter.getCount());
				mTabIndicator.setViewPager(mViewPager);
				// The empty view is pushed down by a third of the screen width.
				mEmptyView.setPadding(0,
						ScreenTools.instance().getScreenWidth() / 3, 0, 0);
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
		// The ticker is stopped before the base class tears the page down.
		stopTick();
		super.onDestroy();
	}

	@Override
	protected boolean needOtto() {
		return true;
	}

}
