/*
 * Shows three fixed ranking tabs in a ViewPager with a tab indicator, each page being a
 * HotStyleFragment. initData fills mHotStyles, copies it to mPreHotStyles and calls
 * notifyPageAdapter. That call reports the tab ids to HomeStyleDataManager, creates or refreshes
 * the page adapter, restores the selected tab and asks the current page to load its category. It
 * uses mViewPager and mTabPageIndicator, so onCreateView must run before initData. The page-change
 * listener remembers the last index, ends any pull refresh when the tab really changes and records
 * page events.
 */
package com.brivazo.uni.biz.fragment.hotlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.basebiz.common.manager.StatisticsManager;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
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

public class HotListFragment extends BaseFragment {
    public static final String JUMP_URL = "uni://hotList";
    private static final String FIRST_CATEGORY = "1001";

    private HomeTabPageIndicator mTabPageIndicator;
    private HotListPullToRefresh mPullLayout;
    private NewStarsPageAdapter mPageAdapter;

    private View mView;
    private ViewPager mViewPager;

    /**
     * Index of the last selected page, used to tell a real tab change from a repeated selection.
     */
    private int mLastItem;
    /**
     * True until the first updateCurrentItem call, which then selects index 0.
     */
    private boolean mIsFirst = true;
    /**
     * Category id searched for in notifyPageAdapter's final selection step; when no tab matches,
     * page 0 is selected.
     */
    private String currentCateId = "";

    private ArrayList<HotStylesEntity> mHotStyles = new ArrayList<>();
    /**
     * Tab list as it was before an update, used to find the id of the tab selected before the
     * adapter changes.
     */
    private ArrayList<HotStylesEntity> mPreHotStyles = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        mHotStyles.clear();
        // Three fixed tabs with category ids 1001, 1002 and 1003.
        mHotStyles.add(new HotStylesEntity("人气榜", "1001"));
        mHotStyles.add(new HotStylesEntity("活跃榜", "1002"));
        mHotStyles.add(new HotStylesEntity("推荐榜", "1003"));

        mPreHotStyles.clear();
        // The copy is taken before notifyPageAdapter so it can look up the previously selected id.
        mPreHotStyles.addAll(mHotStyles);
        notifyPageAdapter(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the returned view is attached by the fragment framework.
        mView = inflater.inflate(R.layout.u_biz_act_hot_list, container, false);
        mPullLayout = (HotListPullToRefresh) mView.findViewById(R.id.u_biz_hot_list_pull_refresh);
        // Pulling is disabled, yet onRefreshComplete is still called when tabs change or a page
        // finishes.
        mPullLayout.setPullToRefreshEnabled(false);
        mTabPageIndicator = (HomeTabPageIndicator) mPullLayout.findViewById(R.id.u_biz_tab_indicator);
        mViewPager = (ViewPager) mPullLayout.findViewById(R.id.u_biz_home_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int currentIndex) {
                // Completes a refresh only when the index actually changes.
                if (mLastItem != currentIndex) {
                    mPullLayout.onRefreshComplete();
                }
                mLastItem = currentIndex;

                StatisticsManager.getInstance().setCurrentHomePageIndex(currentIndex);
                if (mHotStyles.get(currentIndex).getCateId().equals("2")) {
                    MGVegetaGlass.instance().event("1012");
                }
                // Only the first three indices fire an event; other indices fire none.
                if (currentIndex == 0) {
                    MGVegetaGlass.instance().event("10035");
                } else if (currentIndex == 1) {
                    MGVegetaGlass.instance().event("10036");
                } else if (currentIndex == 2) {
                    MGVegetaGlass.instance().event("10037");
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return mView;
    }

    private void notifyPageAdapter(boolean isFromCache) {
        // Read before the adapter changes so currentItem and styleId describe the selection before
        // this update; on the first call it is 0.
        int currentItem = mViewPager.getCurrentItem();
        String styleId = "";
        if (mPreHotStyles != null && mViewPager.getCurrentItem() < mPreHotStyles.size()) {
            styleId = mPreHotStyles.get(mViewPager.getCurrentItem()).getCateId();
        }
        // Ids are synced only for a fresh list, not for one restored from cache.
        if (!isFromCache) {
            List<String> itemIds = new ArrayList<>();
            for (HotStylesEntity entity : mHotStyles) {
                itemIds.add(entity.getCateId());
            }
            HomeStyleDataManager.getInstance().syncStyles(itemIds);
        }
        // The first call builds the adapter and binds the indicator; later calls swap the data and
        // refresh the indicator.
        if (mPageAdapter == null) {
            mPageAdapter = new NewStarsPageAdapter(getFragmentManager());
            mPageAdapter.setData(mHotStyles);
            if (mViewPager != null) {
                try {
                    mViewPager.setAdapter(mPageAdapter);
                } catch (IllegalArgumentException e) {
                }
            }
            mTabPageIndicator.setViewPager(mViewPager);
        } else {
            mPageAdapter.setData(mHotStyles);
            mTabPageIndicator.notifyDataSetChanged();
        }
        updateCurrentItem(styleId, currentItem);
        // instantiateItem returns the page fragment at currentItem, creating it if needed, and the
        // cast requires every page to be a HotStyleFragment.
        HotStyleFragment fragment = (HotStyleFragment) mPageAdapter.instantiateItem(mViewPager, currentItem);
        if (fragment != null) {
            // The listener ends the pull indicator once the page reports its load finished.
            fragment.requestInit(mHotStyles.get(currentItem).getCateId(), new OnRefreshFinishListener() {
                @Override
                public void onRefreshFinish() {
                    mPullLayout.onRefreshComplete();
                }
            });
        }
        // Final selection is the first index whose id equals currentCateId, or 0 when none does.
        int first = 0;
        for (int i = 0; i < mHotStyles.size(); i++) {
            if (currentCateId.equals(mHotStyles.get(i).getCateId())) {
                first = i;
                break;
            }
        }
        mViewPager.setCurrentItem(first);
    }

    /**
     * 首次进入，直接选择第0项
     * 按tab id 来切换
     * 非首次：1.上次的tab仍在列表中。2.上次的tab不在列表中。
     */
    private void updateCurrentItem(String lastStyle, int currIndex) {
        if (!mIsFirst) {
            int newIndex = -1;
            for (int i = 0; i < mHotStyles.size(); i++) {
                String itemId = mHotStyles.get(i).getCateId();
                if (itemId.equals(lastStyle)) {
                    newIndex = i;
                    break;
                }
            }
            // Example: tabs [1001,1002,1003] with 1003 selected become [1001,1003], so newIndex is
            // 1 and the same tab stays selected.
            if (newIndex != -1) {
                mViewPager.setCurrentItem(newIndex);
            } else {
                // Example: the old index 2 with 1003 removed and two tabs left is clamped to index
                // 1, the last tab.
                if (currIndex >= mHotStyles.size()) {
                    mViewPager.setCurrentItem(mHotStyles.size() - 1);
                } else {
                    mViewPager.setCurrentItem(currIndex);
                }
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
        // Cleared after either branch, so only the first call forces index 0.
        mIsFirst = false;
    }
}
