/*
 * Builds the home screen: a header that can collapse above a ViewPager of category pages, with a
 * tab indicator between them. Touches on the root TouchCallbackLayout go to ViewPagerHeaderHelper,
 * which calls back into onMove and onMoveEnded. Those callbacks move the header and pager together
 * and shrink or grow the tab strip, keeping mOffset in step. The category list is requested from
 * initData only when onCreateView has just inflated a new view. Bus actions posted by the
 * exact-search overlay come back through onAction, which reloads the pages or updates the search
 * button.
 */
package com.brivazo.uni.biz.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.StarsPageAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.CategoryData;
import com.brivazo.uni.biz.data.home.CategoryListData;
import com.brivazo.uni.biz.manager.CategoryManager;
import com.brivazo.uni.biz.manager.ExactSearchManager;
import com.brivazo.uni.biz.util.ViewPagerHeaderHelper;
import com.brivazo.uni.biz.widget.TouchCallbackLayout;
import com.brivazo.uni.biz.widget.viewpagerindicator.UniTabPageIndicator;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HomeFragment extends BaseFragment implements ViewPagerHeaderHelper.OnViewPagerTouchListener {
    /**
     * Reported through pageEvent on every onCreateView, including when a cached view is returned.
     */
    public static final String JUMP_URL = "uni://home";

    /**
     * Tab strip heights in dp: MAX_TAB_HEIGHT with the header expanded, MIN_TAB_HEIGHT when it is
     * folded; onMove interpolates between them.
     */
    private static final int MAX_TAB_HEIGHT = 60;
    private static final int MIN_TAB_HEIGHT = 38;

    private View mView = null;

    private TouchCallbackLayout mTouchCallBackLayout = null;
    private View mHeaderLayoutView = null;
    private ImageView mSearchBtn = null;
    private ViewPager mViewPager = null;
    private UniTabPageIndicator mTabPagerIndicator = null;

    private StarsPageAdapter mPageAdapter = null;
    /**
     * mbNeedReq tells initData whether this view is new; mbLoading keeps requests from
     * overlapping; mbReCreated makes onCreateView keep the refer URL restored in onCreate.
     */
    private boolean mbNeedReq = false;
    private boolean mbLoading = false;
    private boolean mbReCreated = false;

    private Context mContext;

    /**
     * Pixel sizes filled by initParams; mOffset is how far the pager has moved into the gap, from
     * 0 (expanded) to mGapHeight (folded).
     */
    private int mTouchSlop = 0;
    private int mTabHeight = 0;
    private int mHeaderHeight = 0;
    private int mGapHeight = 0;
    private int mOffset = 0;

    private ViewPagerHeaderHelper mViewPagerHeaderHelper = null;

    private Interpolator mInterpolator = new DecelerateInterpolator();

    private static final long DEFAULT_DURATION = 300L;
    /**
     * Multiplier applied to the fling-based duration in headerMoveDuration before the
     * DEFAULT_DURATION cap.
     */
    private static final float DEFAULT_DAMPING = 1.5f;

    /**
     * Set in onResume and read in onPause to measure time on screen.
     */
    private long startTick = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        getBus().register(this);
        // A saved "referuri" means the fragment is being restored, so onCreateView skips reading
        // the current statistics URL once.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A restored fragment keeps the refer URL from onCreate; otherwise the current URL and a
        // clone of the global refs, with that URL added, become this page's referrers.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            this.mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            this.mReferUrls = (ArrayList) MGStatisticsManager.getInstance().getRefs().clone();
            this.mReferUrls.add(this.mReferUrl);
            this.fillRefs();
        }
        this.pageEvent(JUMP_URL);

        // The view is kept across onCreateView calls; a reused view clears mbNeedReq so initData
        // does not request the categories again.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        } else {
            mbNeedReq = true;
            initParams();
            mView = inflater.inflate(R.layout.u_biz_fragment_home, null, false);
            mTouchCallBackLayout = (TouchCallbackLayout) mView.findViewById(R.id.u_biz_home_layout);
            mTouchCallBackLayout.setTouchEventListener(new TouchCallbackLayout.TouchEventListener() {
                @Override
                public boolean onLayoutInterceptTouchEvent(MotionEvent ev) {
                    // The helper gets the combined header and tab height, the region above which
                    // touches may be taken for the header drag.
                    return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(ev, mHeaderHeight + mTabHeight);
                }

                @Override
                public boolean onLayoutTouchEvent(MotionEvent ev) {
                    return mViewPagerHeaderHelper.onLayoutTouchEvent(ev);
                }
            });
            mHeaderLayoutView = mView.findViewById(R.id.u_biz_home_header);
            mSearchBtn = (ImageView) mView.findViewById(R.id.u_biz_btn_search);
            mViewPager = (ViewPager) mView.findViewById(R.id.u_biz_stars_viewpager);
            mTabPagerIndicator = (UniTabPageIndicator) mView.findViewById(R.id.u_biz_indicator);
            mTabPagerIndicator.setTitleTextColor(Color.parseColor("#006554"));
            mTabPagerIndicator.setTitleTextSize(13);
            mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("1002");
                    showExactSearch();
                }
            });

            mPageAdapter = new StarsPageAdapter(getActivity());
            mViewPager.setAdapter(mPageAdapter);
            mTabPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mPageAdapter != null) {
                        CategoryData data = mPageAdapter.getCategoryData(position);
                        if (data != null) {
                            data.getCategory();
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("categoryId", data.getCategory());
                            MGVegetaGlass.instance().event("1001", params);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mTabPagerIndicator.setViewPager(mViewPager);
            // The pager starts just below the expanded header, and its height is the screen minus
            // the tab height minus 49dp.
            ViewCompat.setTranslationY(mViewPager, mHeaderHeight);
            setHeight(mViewPager, ScreenTools.instance(getActivity()).getScreenHeight() - mTabHeight - ScreenTools.instance(getActivity()).dip2px(49));
            return mView;
        }
    }

    /**
     * The exact search over the pages: a choice there reloads them (4101) and marks the search
     * button (4102).
     */
    private void showExactSearch() {
        final ExactSearchFragment exactSearch = new ExactSearchFragment();
        exactSearch.setOnNotifyListener(new ExactSearchFragment.OnNotifyListener() {
            @Override
            public void onSearch() {
                // onCancel removes the overlay first, then both bus actions make onAction reload
                // the pages and update the search button's selected state.
                onCancel();
                getBus().post(BusData.ACTION_HOME_STARS_REFRESH);
                getBus().post(BusData.ACTION_HOME_SEARCH_REFRESH);
            }

            @Override
            public void onCancel() {
                getChildFragmentManager().beginTransaction().remove(exactSearch).commitAllowingStateLoss();
            }
        });
        getChildFragmentManager().beginTransaction().add(R.id.u_biz_home_layout, exactSearch).commitAllowingStateLoss();
    }

    private void initParams() {
        // Must run before the touch listener can fire, since it creates mViewPagerHeaderHelper and
        // sets the sizes used in onMove.
        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        mTabHeight = ScreenTools.instance(getActivity()).dip2px(MAX_TAB_HEIGHT); //60
        mHeaderHeight = ScreenTools.instance(getActivity()).dip2px(57.5f); // 57.5
        mGapHeight = ScreenTools.instance(getActivity()).dip2px(22); //22

        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(getActivity(), this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which reports the elapsed time in whole seconds, truncated: 2500 ms
        // becomes 2.
        startTick = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        long endTick = System.currentTimeMillis();
        long tickInterval = (endTick - startTick);
        tickInterval /= 1000;
        MGVegetaGlass.instance().event("1008", "interval", tickInterval + "");
    }

    @Override
    public void initData() {
        // Only true right after a fresh inflate, so a reused view does not reload the categories.
        if (mbNeedReq) {
            requestCategoryList();
        }
    }

    private void requestCategoryList() {
        // A call while a request is pending is dropped; mbLoading is cleared inside the result
        // callbacks once the adapter is updated.
        if (!mbLoading) {
            mbLoading = true;
            HomeApi.getCategoryList(new IUniRequestCallback<CategoryListData>() {
                @Override
                public void onSuccess(CategoryListData categoryListData) {
                    // CategoryManager is updated before the check on the fragment's state, so the
                    // new list is kept even if this fragment can no longer show it.
                    CategoryManager.getInstance(getActivity()).setCategoryListData(categoryListData);
                    if (!isNotSafe()) {
                        mbLoading = false;
                        mPageAdapter.setData(CategoryManager.getInstance(getActivity()).getCategoryList());
                        // Setting the adapter again and reattaching the indicator makes the tabs
                        // rebuild from the new data.
                        mViewPager.setAdapter(mPageAdapter);
                        mTabPagerIndicator.setViewPager(mViewPager);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (!isNotSafe()) {
                        mbLoading = false;
                        // On failure the pages show whatever list CategoryManager already holds,
                        // possibly one stored by an earlier success.
                        mPageAdapter.setData(CategoryManager.getInstance(getActivity()).getCategoryList());
                        mViewPager.setAdapter(mPageAdapter);
                        mTabPagerIndicator.setViewPager(mViewPager);
                    }

                }
            });

        }
    }

    @Subscribe
    public void onAction(Integer action) {
        // Bus events can arrive after the fragment is detached; without an activity they are
        // ignored.
        if (getActivity() == null) {
            return;
        }
        // 4101: refresh the star pages, 4102: exact search state changed
        if (action == BusData.ACTION_HOME_STARS_REFRESH) {
            if (mPageAdapter != null) {
                mPageAdapter.refresh();
            }
        } else if (action == BusData.ACTION_HOME_SEARCH_REFRESH) {
            if (mSearchBtn != null) {
                mSearchBtn.setSelected(ExactSearchManager.getInstance().isExactSearched());
            }
        }

    }

    private void setHeight(View view, int height) {
        // A non-positive height is ignored; the view must already have layout params.
        if (view != null && height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Lets the helper ask whether the current page's content is itself being dragged, in which
        // case it does not move the header.
        return mPageAdapter.isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float initialMotionY) {
    }

    @Override
    public void onMove(float initialMotionY, float dy) {
        // Beyond either end the header snaps to that end; in between, scale runs from 0 (expanded)
        // to 1 (folded). With translationY = -mHeaderHeight/2, scale is 0.5, the tab is 38 + 22 *
        // 0.5 = 49dp tall, mOffset is half the gap, and the pager sits at mHeaderHeight/2 -
        // mOffset.
        float translationY = ViewCompat.getTranslationY(mHeaderLayoutView) + dy;
        if (translationY >= 0) {
            headerExpand(0, false);
        } else if (translationY <= -mHeaderHeight) {
            headerFold(0, false);
        } else {
            float scale = Math.abs(translationY) / mHeaderHeight;
            mTabPagerIndicator.seekAnimation(scale);
            setHeight(mTabPagerIndicator, ScreenTools.instance(getActivity()).dip2px((int) (MIN_TAB_HEIGHT + (MAX_TAB_HEIGHT - MIN_TAB_HEIGHT) * (1 - scale))));
            mOffset = (int) (mGapHeight * scale);
            ViewCompat.animate(mHeaderLayoutView).translationY(translationY).setDuration(0).start();
            ViewCompat.animate(mViewPager).translationY(mHeaderHeight + translationY - mOffset).setDuration(0).start();
        }
    }

    @Override
    public void onMoveEnded(boolean isFling, float velocityY) {
        float translationY = ViewCompat.getTranslationY(mHeaderLayoutView);
        // The header is already fully expanded or folded, so nothing needs to animate.
        if (translationY == 0 || translationY == -mHeaderHeight) {
            return;
        }

        // initial minus last Y below -mTouchSlop means the finger moved down, so the header
        // expands; above mTouchSlop it folds; a smaller movement settles on the nearer end, using
        // half the header height as the dividing line.
        if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) { // up to down
            headerExpand(headerMoveDuration(true, translationY, isFling, velocityY), true);
        } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) { // down to up
            headerFold(headerMoveDuration(false, translationY, isFling, velocityY), true);
        } else {
            if (translationY > -mHeaderHeight / 2f) {
                headerExpand(headerMoveDuration(true, translationY, isFling, velocityY), true);
            } else {
                headerFold(headerMoveDuration(false, translationY, isFling, velocityY), true);
            }
        }

    }

    private long headerMoveDuration(boolean expanded, float translationY, boolean isFling, float velocityY) {
        long duration = DEFAULT_DURATION;
        if (isFling) {
            // For a fling, the remaining distance is divided by the speed in px/ms and then
            // damped. Folding with a 172px header at -72 leaves 100px; at 2000 px/s that is 100 /
            // 2 * 1.5 = 75 ms. The result never exceeds DEFAULT_DURATION.
            duration = (long) ((expanded ? Math.abs(translationY) : Math.abs(mHeaderHeight) - Math.abs(translationY)) / (Math.abs(velocityY) / 1000f) * DEFAULT_DAMPING);
            if (duration > DEFAULT_DURATION) {
                duration = DEFAULT_DURATION;
            }
        }
        return duration;
    }

    private void headerFold(long duration, boolean isAnim) {
        // Folded end state: the pager rises to -mGapHeight, the value onMove gives at scale 1
        // (mHeaderHeight - mHeaderHeight - mGapHeight), so the two paths line up.
        ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(mViewPager).translationY(-mGapHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(false);
        if (isAnim) {
            mTabPagerIndicator.startAnimation(false);
        } else {
            mTabPagerIndicator.seekAnimation(1f);
        }
        setHeight(mTabPagerIndicator, ScreenTools.instance(getActivity()).dip2px(MIN_TAB_HEIGHT));
        mOffset = mGapHeight;
    }

    private void headerExpand(long duration, boolean isAnim) {
        ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        // Expanded end state: the pager returns to mHeaderHeight with no offset, matching onMove
        // at scale 0.
        ViewCompat.animate(mViewPager).translationY(mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
        if (isAnim) {
            mTabPagerIndicator.startAnimation(true);
        } else {
            mTabPagerIndicator.seekAnimation(0f);
        }
        setHeight(mTabPagerIndicator, ScreenTools.instance(getActivity()).dip2px(MAX_TAB_HEIGHT));
        mOffset = 0;
    }

    /**
     * Sends this page's URL and referrers to MGStatisticsManager, then asks mPtpPage to update the
     * global state from itself.
     */
    public void submitPages() {
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
        mPtpPage.updateSelf2Global();
    }
}
