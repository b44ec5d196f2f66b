/*
 * Presents an exact-search screen as a two-tab pager, one tab for basic criteria and one for city
 * choice, over a blurred background, and passes cancel and selection events to a single
 * OnNotifyListener. onCreateView builds the views, both child fragments and the adapter once, then
 * binds the tab and underline indicators to the pager. Page-view statistics are reported from
 * onCreate through showPage and again on each tab change. Both paths pick the page URL from the
 * tab index, so the reported page follows the tab in view. Without a listener, cancel and search
 * do nothing.
 */
package com.brivazo.uni.fragment.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.R;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.widget.viewpagerindicator.IconPagerAdapter;
import com.brivazo.uni.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;

public class ExactSearchFragment extends BaseFragment {

    private View mView = null;
    private View mRootView = null;
    private ImageView mCancelBtn = null;
    private TabPageIndicator mTabIndicator = null;
    private UnderlinePageIndicator mUnderlinePagerIndicator = null;
    private ViewPager mViewPager = null;
    private SelectPagerAdapter mAdapter = null;
    private OnNotifyListener mOnNotifyListener = null;
    private CitySelectFragment mCitySelectFragment = null;
    private BasicSelectFragment mBasicSelectFragment = null;
    
    /**
     * Index of the selected tab. It starts at 0, matching the pager's first item, and showPage
     * reads it to choose which page URL to report.
     */
    private int mCurPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base onCreate runs;
        // this fragment reports its own page through showPage just below.
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
        showPage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views, listeners, child fragments and the adapter are created only on the first call;
        // later calls return the cached mView unchanged.
        if (null == mView) {
            mView = inflater
                    .inflate(R.layout.fragment_exact_search, container, false);
            mRootView = mView.findViewById(R.id.root_view);
            
            mCancelBtn = (ImageView) mView.findViewById(R.id.btn_cancel);
            mCancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnNotifyListener != null) {
                        mOnNotifyListener.onCancel();
                    }
                }
            });
            mViewPager = (ViewPager) mView.findViewById(R.id.search_pager);
            mTabIndicator = (TabPageIndicator) mView.findViewById(R.id.tab_indicator);
            mUnderlinePagerIndicator = (UnderlinePageIndicator) mView.findViewById(R.id.line_indicator);
            
            mTabIndicator.setBackgroundColor(getResources().getColor(R.color.exact_search_black_alpha));
            mTabIndicator.setTitleTextColor(getResources().getColorStateList(R.color.exact_tab_color));
            mTabIndicator.setTabIconPadding(ScreenTools.instance(getActivity()).dip2px(5));
            mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(getActivity()).dip2px(65));
            mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.tiffany_color));
            mUnderlinePagerIndicator.setFades(false);
            mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    mTabIndicator.setCurrentItem(i);
                    
                    mCurPosition = i;
                    mReferUrl = mPageUrl;
                    mReferUrls.add(mReferUrl);
                    fillRefs();
                    // Index 0 is the basic-criteria fragment, which is added first below; any
                    // other index maps to the city page.
                    if (i == 0) {
                        mPageUrl = "uni://advancesearch";
                    } else {
                        mPageUrl = "uni://cityselect";
                    }
                    
                    mPtpPage = new PtpPage(mPageUrl);
                    MGStatisticsManager.getInstance().submitPage(mPageUrl,
                            mReferUrl,
                            mReferUrls);
                    MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls,
                            null);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mBasicSelectFragment = new BasicSelectFragment();
            mBasicSelectFragment.setOnBasicSelectListener(new BasicSelectFragment.OnBasicSelectListener() {
                
                @Override
                public void onBasicSelected() {
                    if (mOnNotifyListener != null) {
                        mOnNotifyListener.onSearch();
                    }
                }
            });
            mCitySelectFragment = new CitySelectFragment();
            mCitySelectFragment.setOnCitySelectListener(new CitySelectFragment.OnCitySelectListener() {
                @Override
                public void onCitySelected() {
                    if (mOnNotifyListener != null) {
                        mOnNotifyListener.onSearch();
                    }
                }
            });
            // List order sets tab order and must line up with TAB_RES and the exact_search_tabs
            // titles: basic first, city second.
            ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
            fragmentList.add(mBasicSelectFragment);
            fragmentList.add(mCitySelectFragment);
            
            // The adapter copies this list with addAll, so later changes to fragmentList do not
            // reach it.
            mAdapter = new SelectPagerAdapter(this.getActivity(), getFragmentManager(), fragmentList);
            
            mViewPager.setAdapter(mAdapter);
            // Item 0 matches the initial mCurPosition, so the page reported from onCreate is the
            // one first shown.
            mViewPager.setCurrentItem(0);
            mTabIndicator.setViewPager(mViewPager);
            mUnderlinePagerIndicator.setViewPager(mViewPager);
        }
        return mView;
    }
    
    /**
     * Reports a page view for the current tab. The referrer comes from the statistics manager's
     * current_url. The trail is a clone of the manager's list, so appending to it leaves the
     * manager's list unchanged. Because the method is public, a host may call it again to report a
     * fresh view.
     */
    public void showPage() {
        // 页面打点
        mReferUrl = MGStatisticsManager.getInstance()
                .get("current_url");
        mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance()
                .getRefs().clone();
        mReferUrls.add(mReferUrl);
        fillRefs();
        
        if (mCurPosition == 0) {
            mPageUrl = "uni://advancesearch";
        } else {
            mPageUrl = "uni://cityselect";
        }
        
        mPtpPage = new PtpPage(mPageUrl);
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl,
                mReferUrls);
        MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redone on every resume so the blur matches the activity as it looks then; mRootView is
        // set in onCreateView, which runs before onResume.
        BlurScreen.getInstance().setBackgroundWithBlurredImage(getActivity(), mRootView);
    }

    /**
     * Serves the given fragments in list order and gives the tab indicator an icon and a title for
     * each position.
     */
    public static class SelectPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
        
        private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        private String[] mTabTitles = null;
        private static final int[] TAB_RES = {
                R.drawable.selector_basic_tab,
                R.drawable.selector_city_tab
        };
        
        public SelectPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            // If either argument is null, the list stays empty and the titles stay null, so
            // getCount returns 0 and every title is empty.
            if (fragmentList != null && context != null) {
                mFragmentList.clear();
                mFragmentList.addAll(fragmentList);
                mTabTitles = context.getResources().getStringArray(R.array.exact_search_tabs);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }
        
        @Override
        public int getIconResId(int index) {
            // An index out of range returns 0 instead of throwing.
            return (index >= 0 && index < TAB_RES.length) ? TAB_RES[index] : 0;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // A missing or shorter title array gives an empty title instead of an exception.
            return (mTabTitles == null || position < 0 || position >= mTabTitles.length)
                    ? ""
                    : mTabTitles[position];
        }
    }

    public void setOnNotifyListener(OnNotifyListener mOnNotifyListener) {
        this.mOnNotifyListener = mOnNotifyListener;
    }

    public static interface OnNotifyListener {

        public void onCancel();

        public void onSearch();
    }
}
