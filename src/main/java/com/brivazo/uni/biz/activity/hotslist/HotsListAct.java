/*
 * Builds a screen of three fixed ranking tabs, shown as a ViewPager with a tab indicator inside a
 * pull-to-refresh layout whose pull gesture is turned off. onCreate inflates the views, and then
 * requestApi fills mHotStyles and hands off to notifyPageAdapter. notifyPageAdapter syncs the
 * category ids, creates or refreshes the adapter, restores the previously shown page through
 * updateCurrentItem, and asks the fragment at that page to load. It then selects the page matching
 * currentCateId. Page changes end any running refresh, record the index with StatisticsManager and
 * send events.
 */
package com.brivazo.uni.biz.activity.hotslist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.StatisticsManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.NewStarsPageAdapter;
import com.brivazo.uni.biz.data.home.model.HotStylesEntity;
import com.brivazo.uni.biz.fragment.home.HotStyleFragment;
import com.brivazo.uni.biz.fragment.home.OnRefreshFinishListener;
import com.brivazo.uni.biz.manager.HomeStyleDataManager;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.biz.widget.hotlist.HotListPullToRefresh;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

/**
 * 新秀列表
 */
public class HotsListAct extends UniBaseAct {

	public static final String JUMP_URL = "uni://hotList";
	/**
	 * Stays true until the first updateCurrentItem call, and while true the pager goes to page 0
	 * instead of restoring the earlier page.
	 */
	private boolean mIsFirst = true;
	private ViewPager mViewPager;
	private NewStarsPageAdapter mPageAdapter;
	private HomeTabPageIndicator mTabPageIndicator;
	/**
	 * Last selected index, kept so that selecting the same page again does not end a running
	 * refresh.
	 */
	private int mLastItem;
	private HotListPullToRefresh mPullLayout;
	/**
	 * Category id selected at the end of notifyPageAdapter; while empty it matches no entry, so
	 * the final selection falls back to page 0.
	 */
	private String currentCateId = "";
	private ArrayList<HotStylesEntity> mHotStyles = new ArrayList<HotStylesEntity>();
	/**
	 * Snapshot of the tab list, used to find the category id of the page shown before the adapter
	 * data changes.
	 */
	private ArrayList<HotStylesEntity> mPreHotStyles = new ArrayList<HotStylesEntity>();
	private static final String FIRST_CATEGORY = "1001";
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initViews();
		requestApi();
		pageEvent();
	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.u_biz_act_hot_list, mBodyLayout, true);
		mPullLayout = (HotListPullToRefresh)findViewById(R.id.u_biz_hot_list_pull_refresh);
		// Pulling is disabled, but the layout is still used for onRefreshComplete calls from page
		// changes and fragment loads.
		mPullLayout.setPullToRefreshEnabled(false);
		mTabPageIndicator = (HomeTabPageIndicator)mPullLayout.findViewById(R.id.u_biz_tab_indicator);
		mViewPager = (ViewPager)mPullLayout.findViewById(R.id.u_biz_home_viewpager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mLastItem != position) {
					mPullLayout.onRefreshComplete();
				}

				mLastItem = position;
				StatisticsManager.getInstance().setCurrentHomePageIndex(position);

				// Position indexes mHotStyles directly, so it must be below its size; with three
				// entries, positions 0 to 2 are valid.
				if (mHotStyles.get(position).getCateId().equals("2")) {
					MGVegetaGlass.instance().event("1012");
				}

				//统计热榜事件
				if (position == 0) {
					MGVegetaGlass.instance().event("10035");
				} else if (position == 1) {
					MGVegetaGlass.instance().event("10036");
				} else if (position == 2) {
					MGVegetaGlass.instance().event("10037");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void requestApi() {
		// Cleared first so that a repeated call replaces the three tabs rather than appending a
		// second copy.
		mHotStyles.clear();
		mHotStyles.add(new HotStylesEntity("人气榜", "1001"));
		mHotStyles.add(new HotStylesEntity("活跃榜", "1002"));
		mHotStyles.add(new HotStylesEntity("推荐榜", "1003"));
			// Copied before notifyPageAdapter, which reads the previous page's category id from
			// this list.
			this.mPreHotStyles .clear();
			this.mPreHotStyles .addAll(this.mHotStyles);

			notifyPageAdapter(false);
	}

    private void notifyPageAdapter(boolean isFromCache) {
        // Read before the adapter changes; on the first call the pager has no adapter yet and
        // reports item 0.
        int preItem = mViewPager.getCurrentItem();
        String preStyleId = "";
        // The bounds check keeps a shorter list from throwing, and preStyleId then stays empty so
        // nothing matches it.
        if (mPreHotStyles != null && mViewPager.getCurrentItem() < mPreHotStyles.size()) {
            preStyleId = this.mPreHotStyles.get(mViewPager.getCurrentItem()).getCateId();
        }

        if (!isFromCache) {
            List<String> cates = new ArrayList<String>();
            for (HotStylesEntity temp : mHotStyles) {
                cates.add(temp.getCateId());
            }
            // Ids are synced only for fresh data, not for data that came from cache.
            HomeStyleDataManager.getInstance().syncStyles(cates);
        }

        // The first call creates the adapter and binds the indicator; later calls reuse the
        // adapter and only refresh the indicator.
        if (mPageAdapter == null) {
            mPageAdapter = new NewStarsPageAdapter(getSupportFragmentManager());
            mPageAdapter.setData(mHotStyles);
            if (mViewPager != null) {
                try {
                    mViewPager.setAdapter(mPageAdapter);
                } catch (IllegalArgumentException ex) {
                }
            }
            mTabPageIndicator.setViewPager(mViewPager);

        } else {
            mPageAdapter.setData(mHotStyles);
            mTabPageIndicator.notifyDataSetChanged();
        }

        updateCurrentItem(preStyleId, preItem);

        // The fragment is looked up at preItem through the adapter, and its listener ends the pull
        // refresh when its load finishes.
        HotStyleFragment fragment = (HotStyleFragment) mPageAdapter.instantiateItem(mViewPager, preItem);
        if (fragment != null) {
            fragment.requestInit(mHotStyles.get(preItem).getCateId(), new OnRefreshFinishListener() {

                @Override
                public void onRefreshFinish() {
                    mPullLayout.onRefreshComplete();
                }
            });
        }

		// This runs after updateCurrentItem and overrides its choice; with currentCateId empty no
		// entry matches, so the pager ends on page 0.
		int itemIndex =0;
		for(int i = 0;i<mHotStyles.size();i++){
			if(currentCateId.equals(mHotStyles.get(i).getCateId())){
				itemIndex = i;
				break;
			}
		}
        mViewPager.setCurrentItem(itemIndex);
    }

    /**
     * Restores the selection in three steps: the page whose category id equals preStyleId, else
     * the last page if preItem is past the end, else preItem. For example, with tabs 1001, 1002,
     * 1003, an unknown id and preItem 4, it selects index 2.
     */
    private void updateCurrentItem(String preStyleId, int preItem) {
        if (!mIsFirst) {
            int itemIndex = -1;
            for (int i = 0; i < mHotStyles.size(); i++) {
                String channelId = mHotStyles.get(i).getCateId();
                if (channelId.equals(preStyleId)) {
                    itemIndex = i;
                    break;
                }
            }
            if (itemIndex != -1) {
                mViewPager.setCurrentItem(itemIndex);

            } else if (preItem >= mHotStyles.size()) {
                mViewPager.setCurrentItem(mHotStyles.size()-1);

            } else {
                mViewPager.setCurrentItem(preItem);

            }

        } else {
            mViewPager.setCurrentItem(0);
        }
        mIsFirst = false;
    }

}
