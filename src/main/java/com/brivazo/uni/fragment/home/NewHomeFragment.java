/*
 * Builds the home screen: a header plus a tabbed ViewPager of style categories loaded through
 * HomeApi, with a search overlay driven by the search bar. onCreateView inflates the root view
 * once and caches it, setting mbNeedReq only on that first inflation. initView then wires the
 * widgets and calls doRequestHeader, whose cache and network callbacks both refresh the header,
 * move the old category list into mPreHotStyles and call notifyPageAdapter. notifyPageAdapter
 * keeps the same category selected across reloads by matching its id, then initialises the visible
 * page. The bus subscription is registered in onCreate and removed in onDestroy.
 */
package com.brivazo.uni.fragment.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.MainAct;
import com.brivazo.uni.activity.hotcategroy.HotCategoryAct;
import com.brivazo.uni.adapter.home.NewStarsPageAdapter;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.data.home.HomeData;
import com.brivazo.uni.data.home.model.HotStylesEntity;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.fragment.discover.SearchFragment;
import com.brivazo.uni.manager.ExactSearchManager;
import com.brivazo.uni.manager.HomeStyleDataManager;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.MGPageEventHelper;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.discover.SearchBarLayout;
import com.brivazo.uni.widget.filter.IFilterCallback;
import com.brivazo.uni.widget.home.HomeContainerLayout;
import com.brivazo.uni.widget.home.HomeHeaderView;
import com.brivazo.uni.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.widget.home.PullToRefreshLayout;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomeFragment extends BaseFragment implements SearchBarLayout.SearchBarLayoutListener,
        MainAct.OnActivityBackPress {

    /**
     * Sent as the page URL by postPEvent.
     */
    public static final String JUMP_URL = "uni://home";

    /**
     * Cached root view, returned as-is by later onCreateView calls, so widgets and listeners are
     * wired only once.
     */
    private View mView = null;

    private ImageView mSearchBtn = null;
    private SearchBarLayout mSearchBarLayout;

    private Context mContext;

    /**
     * True only after the onCreateView call that inflated mView; initView and initData check it so
     * a reused view is not re-wired or re-requested.
     */
    private boolean mbNeedReq = false;

    private boolean mbLoading = false;

    /**
     * Set when restored state carries a "referuri", so the next onCreateView keeps that restored
     * refer URL instead of reading "current_url"; cleared there after one use.
     */
    private boolean mbReCreated = false;

    private SearchFragment mSearchFragment;
    private FrameLayout mSearchFragmentLayout;

    private ViewPager mViewPager;
    private NewStarsPageAdapter mPageAdapter;
    private ErrorView mErrorView;
    /**
     * Current category list from the latest response; null until the first callback with data.
     */
    private ArrayList<HotStylesEntity> mHotStyles;
    /**
     * Copy of the previous mHotStyles, taken just before it is replaced. notifyPageAdapter reads
     * it to learn the category id of the page that was selected.
     */
    private ArrayList<HotStylesEntity> mPreHotStyles = new ArrayList<HotStylesEntity>();
    private PullToRefreshLayout mPullLayout;
    private HomeTabPageIndicator mTabPageIndicator;
    /**
     * Last selected page index; a selection that differs from it ends any running pull-to-refresh.
     */
    private int mLastItem;
    /**
     * While true, the next updateCurrentItem call selects page 0 instead of restoring the old
     * selection.
     */
    private boolean mIsFirst = true;

    private HomeHeaderView mHeaderView;
    private HomeContainerLayout mHomeContainerLayout;

    /**
     * Guards doRequestHeader so a reload or pull started while a request is pending is ignored;
     * both callbacks clear it.
     */
    private boolean mRequesting = false;

    /**
     * Set in onResume; onPause turns the difference into seconds.
     */
    private long startTick = 0;

    /**
     * Empty until data arrives; onHelpBtnClicked ignores clicks while it is empty.
     */
    private String helpLink = "";

    private MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        getBus().register(this);

        // The refer URL survives recreation only when saved state holds a non-empty "referuri".
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }

        ((MainAct) getActivity()).setFilterCallback(new IFilterCallback() {

            @Override
            public void onCancel() {
                ((MainAct) getActivity()).onlyHideFilter();
            }

            @Override
            public void onSucceed(String content) {
                ((MainAct) getActivity()).onlyHideFilter();
                HotCategoryAct.toHotActByFilter(getActivity(), content);
            }
        });

        postPEvent();
    }

    @Override
    public void onDestroy() {
        getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends one page event with the user id. darenLevel is added only when isTargetIdentity(1)
     * holds, read from the hot profile in ProfileManager.
     */
    private void postPEvent() {
        UniUserManager dataManager = UniUserManager.getInstance(getActivity());
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("userId", dataManager.getUserId());
        if (dataManager.isTargetIdentity(1)) {
            extras.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        mgPageEventHelper.pageEvent(JUMP_URL, extras);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // A restored refer URL is consumed once. Otherwise the refer chain is rebuilt from the
        // statistics manager's refs with the current URL appended.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            mReferUrls = (ArrayList) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }

        // Reused view: clearing mbNeedReq keeps initView from rewiring listeners or firing another
        // request.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }
        mbNeedReq = true;
        mView = inflater.inflate(R.layout.fragment_new_home, container, false);
        mSearchBarLayout = (SearchBarLayout) mView.findViewById(R.id.layout_searchbar);
        mSearchBarLayout.resetToDefaultState();
        mSearchBarLayout.setSearchBarLayoutListener(this);
        mSearchFragmentLayout = (FrameLayout) mView.findViewById(R.id.search_layout_content);
        mErrorView = (ErrorView) mView.findViewById(R.id.error_view);

        // Page events for this screen are sent through mgPageEventHelper (postPEvent, submitPage).
        mNoPageEvent = true;

        return mView;
    }

    @Override
    public void initView() {
        if (mbNeedReq) {
            mHeaderView = (HomeHeaderView) mView.findViewById(R.id.home_header_view);

            mTabPageIndicator = (HomeTabPageIndicator) mView.findViewById(R.id.tab_indicator);

            mViewPager = (ViewPager) mView.findViewById(R.id.home_viewpager);
            // Pager height is the screen height minus dip2px(100). For example, if dip2px(100)
            // returns 300 on a 1920 px screen, the height is 1620 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            params.height = ScreenTools.instance(getActivity()).getScreenHeight()
                    - ScreenTools.instance(getActivity()).dip2px(100);
            mViewPager.setLayoutParams(params);

            mPullLayout = (PullToRefreshLayout) mView.findViewById(R.id.home_pull_refresh);
            mHomeContainerLayout = mPullLayout.getRefreshableView();

            // Both reload from the error view and pull-to-refresh go through doRequestHeader, so
            // its mRequesting guard also drops a pull made while a request is pending.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {

                @Override
                public void onReload() {
                    doRequestHeader();
                }
            });
            mPullLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HomeContainerLayout>() {

                @Override
                public void onRefresh(PullToRefreshBase<HomeContainerLayout> refreshView) {
                    doRequestHeader();
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Reselecting the same page leaves a running refresh alone; switching pages
                    // ends it.
                    if (mLastItem != position) {
                        mPullLayout.onRefreshComplete();
                    }

                    mLastItem = position;
                    // Fires an extra statistics event when the selected category's id is "2".
                    if (mHotStyles.get(position).getCateId().equals("2")) {
                        MGVegetaGlass.instance().event("1012");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            doRequestHeader();
        }
    }

    /**
     * One call registers two callbacks, a cache callback and a network callback. Each one that
     * passes isNotSafe clears mRequesting, hides progress and ends the refresh. With non-null
     * data, each refreshes the header and the tabs; the cache path passes true so style ids are
     * not synced. Both hide the error view even when the data is null. Only the network failure
     * path shows the error view.
     */
    private void doRequestHeader() {
        if (!mRequesting) {
            mRequesting = true;
            showProgress();
            HomeApi.getHomeList(new UICallback<HomeData>() {

                @Override
                public void onSuccess(HomeData homeData) {
                    if (isNotSafe()) {
                        return;
                    }

                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    if (homeData != null) {
                        mHeaderView.setData(homeData.getResult().getSubject(), homeData.getResult().getHotCate(),
                                homeData.getResult().getHotJourney(), homeData.getResult().getGoJourneyLink());

                        // Snapshot the outgoing list before replacing it. On the first load
                        // mHotStyles is null, so mPreHotStyles stays empty.
                        if (mHotStyles != null) {
                            mPreHotStyles.clear();
                            mPreHotStyles.addAll(mHotStyles);
                        }
                        mHotStyles = homeData.getResult().getHotStyles();
                        helpLink = homeData.getResult().getHomeIntroduceLink();
                        notifyPageAdapter(false);
                    }
                    mErrorView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }

                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }, new CacheCallback<HomeData>() {

                @Override
                public void onGetDataDone(HomeData data, String protocol) {
                    if (isNotSafe()) {
                        return;
                    }

                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    if (data != null) {
                        mHeaderView.setData(data.getResult().getSubject(), data.getResult().getHotCate(),
                                data.getResult().getHotJourney(), data.getResult().getGoJourneyLink());
                        if (mHotStyles != null) {
                            mPreHotStyles.clear();
                            mPreHotStyles.addAll(mHotStyles);
                        }
                        mHotStyles = data.getResult().getHotStyles();
                        helpLink = data.getResult().getHomeIntroduceLink();
                        notifyPageAdapter(true);
                    }
                    mErrorView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Looks up the id of the selected page in the old list, rebinds the adapter to the new list,
     * restores the selection by that id, then asks the visible HotStyleFragment to load. Example:
     * old [A,B,C] with page 1 selected gives "B"; if the new list is [X,B], page 1 is selected
     * again.
     */
    private void notifyPageAdapter(boolean isCache) {
        int lastItem = mViewPager.getCurrentItem();
        String lastItemId = "";
        // If the old list is shorter than the pager's current index, lastItemId stays empty and
        // updateCurrentItem falls back to the index.
        if (mPreHotStyles != null && mViewPager.getCurrentItem() < mPreHotStyles.size()) {
            lastItemId = mPreHotStyles.get(mViewPager.getCurrentItem()).getCateId();
        }

        // Only network data pushes the category ids to HomeStyleDataManager; cached data skips the
        // sync.
        if (!isCache) {
            List<String> ids = new ArrayList<>();
            for (HotStylesEntity entity : mHotStyles) {
                ids.add(entity.getCateId());
            }
            HomeStyleDataManager.getInstance().syncStyles(ids);
        }

        // The first call creates the adapter and binds the indicator to the pager. Later calls
        // reuse the adapter and refresh the indicator.
        if (mPageAdapter == null) {
            mPageAdapter = new NewStarsPageAdapter(getFragmentManager());
            mPageAdapter.setData(mHotStyles);
            mViewPager.setAdapter(mPageAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
        } else {
            mPageAdapter.setData(mHotStyles);
            mTabPageIndicator.notifyDataSetChanged();
        }

        updateCurrentItem(lastItemId, lastItem);
        // With no categories there is no page to initialise.
        if (mHotStyles.isEmpty()) {
            return;
        }

        // init the page that is shown after the update, the old index may no longer exist
        int currentItem = mViewPager.getCurrentItem();
        // Gets the fragment for the current position from the adapter and passes it the category
        // id. Its finish listener ends the pull-to-refresh.
        HotStyleFragment fragmentAtPos = (HotStyleFragment) mPageAdapter.instantiateItem(
                mViewPager, currentItem);
        if (fragmentAtPos != null) {
            fragmentAtPos.requestInit(mHotStyles.get(currentItem).getCateId(),
                    new HotStyleFragment.OnRefreshFinishListener() {

                        @Override
                        public void onRefreshFinish() {
                            mPullLayout.onRefreshComplete();
                        }
                    });
        }
    }

    /**
     * The first call always selects page 0. Later calls select the index whose category id equals
     * lastItemId. If none matches, the old index is kept, clamped to the last page: old index 4
     * with 3 new categories selects 2.
     */
    private void updateCurrentItem(String lastItemId, int lastItem) {
        if (!mIsFirst) {
            int findItem = -1;
            for (int i = 0; i < mHotStyles.size(); i++) {
                String curItemId = mHotStyles.get(i).getCateId();
                if (curItemId.equals(lastItemId)) {
                    findItem = i;
                    break;
                }
            }
            if (findItem != -1) {
                mViewPager.setCurrentItem(findItem);
            } else {
                if (lastItem >= mHotStyles.size()) {
                    mViewPager.setCurrentItem(mHotStyles.size() - 1);
                } else {
                    mViewPager.setCurrentItem(lastItem);
                }
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
        // Cleared after every call, so only the very first update forces page 0.
        mIsFirst = false;
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so it is already in place while the base class resumes.
        mNoPageEvent = true;
        super.onResume();
        // Start of the visible interval that onPause measures.
        startTick = System.currentTimeMillis();

        mgPageEventHelper.submitPage();

        if (mSearchBarLayout != null) {
            // The search overlay counts as open only when the search fragment is visible, the bar
            // is visible and the pull layout is exactly INVISIBLE, as onSearchBarClick leaves it.
            // The bar is then put back in search state; otherwise it returns to default. Both
            // resets are posted to the bar's message queue.
            if (mSearchFragment != null && mSearchFragment.isVisible()
                    && mSearchBarLayout.getVisibility() == View.VISIBLE && mPullLayout.getVisibility() == View.INVISIBLE) {
                mSearchBarLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        mSearchBarLayout.resetToSearchState();
                    }
                });
                mSearchFragment.onSearchFragmentResume();
            } else {
                mSearchBarLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        mSearchBarLayout.resetToDefaultState();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Whole seconds since onResume, by integer division: 2500 ms gives 2.
        long interval = System.currentTimeMillis() - startTick;
        interval /= 1000;
        MGVegetaGlass.instance().event("1008", "interval", "" + interval);
    }

    @Override
    public void initData() {
        if (mbNeedReq) {

        }
    }

    /**
     * Bus events are dropped while the fragment has no activity.
     */
    @Subscribe
    public void onAction(final Integer action) {
        if (getActivity() == null) {
            return;
        }
        switch (action) {
            case BusUtil.ACTION_HOME_STARS_REFRESH:
                break;
            case BusUtil.ACTION_HOME_SEARCH_REFRESH:
                if (mSearchBtn != null) {
                    mSearchBtn.setSelected(ExactSearchManager.getInstance().isExactSearched());
                }
                break;
        }
    }

    private void submitPages() {
        mgPageEventHelper.submitPage();
    }

    /**
     * Always shows the home content again. The press counts as consumed only when a SearchFragment
     * is found under its class-name tag; the search bar is then reset and a page event is
     * submitted.
     */
    @Override
    public boolean onBackPress() {
        boolean isConsume = false;
        mPullLayout.setVisibility(View.VISIBLE);
        Fragment searchFragment = getFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        if (searchFragment != null) {
            mSearchBarLayout.setSearchAni(View.GONE);
            mSearchBarLayout.setEditTextValue("");
            mSearchBarLayout.setEditTextHintColorInHome();
            mSearchBarLayout.clearFocus();
            isConsume = true;
            submitPages();
        }
        return isConsume;
    }

    /**
     * The keyboard is hidden on every click, but a search runs only for a non-empty keyword and an
     * existing search fragment.
     */
    @Override
    public void onSearchBtnClick() {
        String keyword = mSearchBarLayout.getEditTextValue();
        hideKeyboard();
        if (!TextUtils.isEmpty(keyword)) {
            if (mSearchFragment != null) {
                mSearchFragment.requestSearch(keyword);
            }
        }
    }

    /**
     * Closes the overlay: shows the home content, clears the search results, shows history, hides
     * the search fragment and submits a page event.
     */
    @Override
    public void onSearchBtnCancel() {
        mPullLayout.setVisibility(View.VISIBLE);
        mSearchFragmentLayout.setVisibility(View.GONE);
        if (mSearchFragment != null) {
            mSearchFragment.clearData();
            mSearchFragment.showSearchHistory();
            mSearchFragment.hide();
        }
        submitPages();
    }

    /**
     * Reuses the SearchFragment found under its class-name tag, the same tag onBackPress looks up.
     * Otherwise it creates one, adds it on the back stack and sends picked history names into the
     * bar. The home content is made INVISIBLE, not GONE, which onResume checks.
     */
    @Override
    public void onSearchBarClick() {
        ((MainAct) getActivity()).hideFilter();
        mSearchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(
                SearchFragment.class.getName());
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance("");
            mSearchFragment.setSearchHistoryListener(new SearchFragment.SearchHistoryListener() {

                @Override
                public void onSearchHistoryBegin(String name) {
                    mSearchBarLayout.setEditTextValue(name);
                }
            });
            getFragmentManager().beginTransaction()
                    .add(R.id.search_layout_content, mSearchFragment, SearchFragment.class.getName())
                    .addToBackStack("")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
            mSearchFragment.pageEventOnshow();
        }
        mSearchFragmentLayout.setVisibility(View.VISIBLE);
        mPullLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Non-empty text is forwarded to the search fragment; cleared text shows history and clears
     * results.
     */
    @Override
    public void onEditTextChange() {
        if (mSearchFragment != null) {
            String editText = mSearchBarLayout.getEditTextValue();
            if (!editText.equals("")) {
                mSearchFragment.setSearchText(editText);
            } else {
                mSearchFragment.showSearchHistory();
                mSearchFragment.clearData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFilterBtnClicked() {
        MGVegetaGlass.instance().event("1002");
        Uni2Act.toUriAct(getActivity(), "uni://filterCondition");
    }

    /**
     * The help event and navigation happen only once a response has supplied a non-empty link.
     */
    @Override
    public void onHelpBtnClicked() {
        if (!TextUtils.isEmpty(helpLink)) {
            MGVegetaGlass.instance().event("1009");
            Uni2Act.toUriAct(getActivity(), helpLink);
        }
    }

    private void showFilter() {
        ((MainAct) getActivity()).showFilterInHome();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs for each onCreateView, so a reused cached view also starts with the search bar in its
     * default state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mSearchBarLayout != null) {
            mSearchBarLayout.resetToDefaultState();
        }
    }
}
