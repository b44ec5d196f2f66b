/*
 * Hosts a two-tab search panel in a ViewPager, with a basic-filter page first and the city picker
 * second, both built once along with the cached view. A selection on either page leads to onSearch
 * on the single OnNotifyListener, and the cancel button leads to onCancel. Page views are reported
 * here. At creation and on each tab switch, the previous page URL becomes the referrer and is
 * appended to the referrer list. The new URL then goes to MGStatisticsManager and MGVegetaGlass.
 * Tab 0 maps to the advanced-search URL, and any other tab maps to CitySelectFragment.JUMP_URL.
 */
package com.brivazo.uni.biz.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.viewpagerindicator.IconPagerAdapter;
import com.brivazo.uni.biz.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.biz.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;

@Deprecated
public class ExactSearchFragment extends BaseFragment {

    /**
     * Index of the selected tab, set in onPageSelected; it stays 0 until the first page change, so
     * showPage reports the advanced-search URL before that.
     */
    private int mCurPosition;

    public interface OnNotifyListener {
        void onSearch();
        void onCancel();
    }


    private View mView = null;
    /** 根view */
    private View mRootView = null;
    /** 取消按钮 */
    private ImageView mCancelBtn = null;

    /** tab选择titile */
    private TabPageIndicator mTabIndicator = null;
    /** 指示选项卡 */
    private UnderlinePageIndicator mUnderlinePagerIndicator = null;
    /** 选项页 pager */
    private ViewPager mViewPager = null;

    private SelectPagerAdapter mAdapter = null;

    private OnNotifyListener mOnNotifyListener = null;

    private CitySelectFragment mCitySelectFragment = null;
    private BasicSelectFragment mBasicSelectFragment = null;

    @Override
    public void onCreate(Bundle bundle) {
        // showPage runs here, before any view exists, so it relies only on mCurPosition and the
        // statistics manager.
        mNoPageEvent = true;
        super.onCreate(bundle);
        showPage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The cached view keeps its pager, indicators and child fragments, so returning it avoids
        // building a second pair of child fragments.
        if (mView != null) {
            return mView;
        }

        mView = inflater.inflate(R.layout.u_biz_fragment_exact_search, container, false);
        mRootView = mView.findViewById(R.id.u_biz_root_view);
        mCancelBtn = (ImageView) mView.findViewById(R.id.u_biz_btn_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnNotifyListener) {
                    mOnNotifyListener.onCancel();
                }
            }
        });

        mViewPager = (ViewPager) mView.findViewById(R.id.u_biz_search_pager);

        mTabIndicator = (TabPageIndicator)mView.findViewById(R.id.u_biz_tab_indicator);
        mUnderlinePagerIndicator = (UnderlinePageIndicator) mView.findViewById(R.id.u_biz_line_indicator);

        mTabIndicator.setBackgroundColor(getResources().getColor(R.color.u_biz_exact_search_black_alpha));
        mTabIndicator.setTitleTextColor(getResources().getColorStateList(R.color.u_biz_exact_tab_color));
        mTabIndicator.setTabIconPadding(ScreenTools.instance(getActivity()).dip2px(5));

        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(getActivity()).dip2px(65));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
        mUnderlinePagerIndicator.setFades(false);
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the title tabs in step with the pager when the selected page changes.
                mTabIndicator.setCurrentItem(i);

                mCurPosition = i;

                mReferUrl = mPageUrl;

                mReferUrls.add(mReferUrl);

                fillRefs();

                if (i == 0) {
                    mPageUrl = "uni://advancesearch";
                } else {
                    mPageUrl = CitySelectFragment.JUMP_URL;
                }

                mPtpPage = new PtpPage(mPageUrl);
                MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
                MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, null);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Both child fragments forward to the same onSearch call, so the listener cannot tell
        // which tab made the selection.
        mBasicSelectFragment = new BasicSelectFragment();

        mBasicSelectFragment.setOnBasicSelectListener(new BasicSelectFragment.OnBasicSelectListener() {
            @Override
            public void onBasicSelected() {
                if (null != mOnNotifyListener) {
                    mOnNotifyListener.onSearch();
                }
            }
        });

        mCitySelectFragment = new CitySelectFragment();
        mCitySelectFragment.setOnCitySelectListener(new CitySelectFragment.OnCitySelectListener() {
            @Override
            public void onCitySelected() {
                if (null != mOnNotifyListener) {
                    mOnNotifyListener.onSearch();
                }
            }
        });

        // This order fixes the tab order and must match TAB_RES and the title array in
        // SelectPagerAdapter.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mBasicSelectFragment);
        fragmentList.add(mCitySelectFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new SelectPagerAdapter(getActivity(), getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        mTabIndicator.setViewPager(mViewPager);
        mUnderlinePagerIndicator.setViewPager(mViewPager);

        return mView;
    }

    public void showPage() {
        // Starts the referrer chain from the statistics manager's current URL and refs, appending
        // to a clone rather than to the manager's own list.
        mReferUrl = MGStatisticsManager.getInstance().get("current_url");

        mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();

        mReferUrls.add(mReferUrl);

        fillRefs();

        if (mCurPosition == 0) {
            mPageUrl = "uni://advancesearch";
        } else {
            mPageUrl = CitySelectFragment.JUMP_URL;
        }

        mPtpPage = new PtpPage(mPageUrl);
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
        MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /** 选项页pagerAdapter */
    public static class SelectPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /** fragmentlist */
        private ArrayList<Fragment> mFragmentList;

        private String[] mTabTitles = null;

        private static final int[] TAB_RES = {
                R.drawable.u_biz_selector_basic_tab,
                R.drawable.u_biz_selector_city_tab};

        /**
         * Starts empty with no titles; with a null context or list it stays so, getCount returns 0
         * and every title is empty. Otherwise the fragments are copied into its own list and the
         * titles are read from a string array.
         */
        public SelectPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            mFragmentList = new ArrayList<Fragment>();
            mTabTitles = null;

            if (null == fragmentList || null == context) {
                return;
            }
            mFragmentList.clear();
            mFragmentList.addAll(fragmentList);
            mTabTitles = context.getResources().getStringArray(R.array.u_biz_exact_search_tabs);

        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getIconResId(int index) {
            // Indexed like the fragment list: 0 is the basic tab and 1 the city tab; any other
            // index gives 0, which is not a valid resource id.
            if(index >= 0 && index < TAB_RES.length) {
                return TAB_RES[index];
            }

            return 0;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions or missing titles give an empty title instead of an
            // exception.
            if (null == mTabTitles || position < 0 || position >= mTabTitles.length) {
                return "";
            }

            return mTabTitles[position];
        }
    }

    /**
     * A single listener receives both cancel and search events; a later call replaces it.
     */
    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        mOnNotifyListener = onNotifyListener;
    }

}
