/*
 * Shows the home screen: a header of hot posts plus a tabbed pager of style categories, all filled
 * from one HomeApi.getHotList call. initView wires the listeners once per inflated view and starts
 * doRequestHeader. That request can answer twice, once through the cache callback and once from
 * the network. Both paths store the posts, styles and ranking link and then call
 * notifyPageAdapter, which rebinds the pager and reselects a tab. mRequesting blocks overlapping
 * requests, and mPreHotStyles keeps the previous style list so the selected category survives a
 * reload. Otto bus posts update like states and can trigger a reload.
 */
package com.brivazo.uni.biz.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.ApplicationUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.StatisticsManager;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.search.view.SearchAct;
import com.brivazo.uni.biz.adapter.home.NewStarsPageAdapter;
import com.brivazo.uni.biz.adapter.publish.TwitterListAdapter;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.model.HotStylesEntity;
import com.brivazo.uni.biz.data.hot.HotPageData;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.fragment.discover.SearchFragment;
import com.brivazo.uni.biz.manager.ExactSearchManager;
import com.brivazo.uni.biz.manager.HomeStyleDataManager;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.MGPageEventHelper;
import com.brivazo.uni.biz.widget.discover.SearchBarLayout;
import com.brivazo.uni.biz.widget.home.EditDraftView;
import com.brivazo.uni.biz.widget.home.HomeContainerLayout;
import com.brivazo.uni.biz.widget.home.HomeHeaderView;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.biz.widget.home.HotPullToRefreshLayout;
import com.brivazo.uni.user.data.profile.NewTwitter;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomeFragment extends BaseFragment implements SearchBarLayout.SearchBarLayoutListener, MainAct.OnActivityBackPress {
    /**
     * Page URL reported by postPEvent for this screen.
     */
    public static final String JUMP_URL = "uni://hotList";
    /**
     * Holds the inflated root across onCreateView calls, so the layout is inflated once and reused
     * while this instance lives.
     */
    private View mView = null;
    private ImageView mSearchBtn = null;
    /**
     * True only on the pass that inflated mView; initView checks it so listeners are wired and the
     * first request is sent once per inflation, not on every view recreation.
     */
    private boolean mbNeedReq = false;
    private boolean mbLoading = false;
    /**
     * Set when onCreate restores a non-empty "referuri"; the next onCreateView consumes it and
     * skips rebuilding the refer URLs.
     */
    private boolean mbReCreated = false;
    private FrameLayout mSearchFragmentLayout;
    private Context mContext;
    private EditDraftView editDraftView;
    /**
     * Starts from the welcome data and is cleared when the user closes or taps the draft view;
     * onResume and onAction read it before showing that view.
     */
    private boolean shouldShowEditDraftView = false;
    /**
     * Counts onResume calls; only the first resume, when it equals 1, plays the draft view's entry
     * animation.
     */
    private long startTimes = 0;
    private HomeHeaderView mHeaderView;
    private HomeTabPageIndicator mTabPageIndicator;
    private RelativeLayout mBeFamousBtn;
    /**
     * Snapshot of the style list before each replacement, used to find the category id of the tab
     * selected before a reload.
     */
    private ArrayList<HotStylesEntity> mPreHotStyles = new ArrayList<>();
    private ArrayList<HotStylesEntity> mHotStyles;
    private ArrayList<NewTwitter> mHotTwitters;
    private ViewPager mViewPager;
    private HomeContainerLayout mHomeContainerLayout;
    private HotPullToRefreshLayout mPullLayout;
    /**
     * Last selected pager index, compared in onPageSelected to detect a real page change.
     */
    private int mLastItem;
    private ErrorView mErrorView;
    /**
     * True until the first updateCurrentItem call, which always selects tab 0.
     */
    private boolean mIsFirst = true;
    /**
     * Set when a list request starts and cleared in whichever callback handles the reply;
     * doRequestHeader does nothing while it is true.
     */
    private boolean mRequesting = false;

    /**
     * Time of the last onResume, in milliseconds; onPause turns the gap into seconds.
     */
    private long startTick = 0;

    private NewStarsPageAdapter mPageAdapter;
    private ImageView mLoadingView;
    private RelativeLayout mLoadingLy;
    private AnimationDrawable mLoadingDrawable;
    /**
     * Ranking link from the latest reply; it stays empty until a reply arrives, and the menu item
     * ignores taps while it is empty.
     */
    private String famousLink = "";
    /**
     * Filled from the first reply whose stored value is still empty; once set, later replies leave
     * it alone.
     */
    private String currentCateId = "";
    /**
     * Stays true until a reply arrives while currentCateId is already set, then stays false. As a
     * result, only the first reply makes the pager jump to the server's current category. For
     * example, if the cache reply sets it, the network reply then turns it off.
     */
    private boolean shouldChange = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The welcome data chain is read with no null checks, so every level must be present when
        // this fragment is created.
        shouldShowEditDraftView = WelcomeManager.getInstance().getWelcomeBizData().getResult().getEditDraft().isShow();
        mContext = getActivity();
        // Restores the referrer saved earlier so that onCreateView does not overwrite it with the
        // current URL.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
                mbReCreated = true;
                mReferUrl = savedInstanceState.getString("referuri");
            }
        }
        // Sent from onCreate, so a new page event is reported each time the fragment instance is
        // created.
        postPEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the page-event extras with the user id, adding the daren level only for identity 1,
     * and reports them under JUMP_URL through mgPageEventHelper.
     */
    private void postPEvent() {
        UniUserManager userManager = UniUserManager.getInstance();
        Map<String, Object> extras = new HashMap<>();
        extras.put("userId", userManager.getUserId());
        // The hot-profile chain is only read for identity 1 and is not null-checked.
        if (IdentityUtils.isTargetIdentity(1)) {
            extras.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }
        mgPageEventHelper.pageEvent(JUMP_URL, extras);
    }

    /**
     * Always makes the pull layout visible again. Returns true, telling the activity that back was
     * handled here, only when a SearchFragment tagged with its class name is found; otherwise it
     * returns false.
     */
    @Override
    public boolean onBackPress() {
        boolean isBackPressSelfProcessed = false;
        mPullLayout.setVisibility(View.VISIBLE);
        Fragment searchFragment = getFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        if (searchFragment != null) {
            submitPages();
            isBackPressSelfProcessed = true;
        }
        return isBackPressSelfProcessed;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a restore the referrer was already set in onCreate, so this pass only clears the
        // flag; later view creations take the else branch.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            // ArrayList.clone gives a shallow copy, so the add below extends this fragment's list
            // without changing the manager's list.
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }
        // A reused view keeps its listeners and data, so mbNeedReq is turned off and initView
        // skips rewiring and re-requesting.
        if (mView != null) {
            mbNeedReq = false;
        } else {
            mbNeedReq = true;
            mView = inflater.inflate(R.layout.u_biz_fragment_new_home, container, false);
            mSearchFragmentLayout = (FrameLayout) mView.findViewById(R.id.u_biz_search_layout_content);
            mErrorView = (ErrorView) mView.findViewById(R.id.u_biz_error_view);
            editDraftView = (EditDraftView) mView.findViewById(R.id.u_biz_edit_draft_button);
            // Closing hides the view and clears the flag, so later onResume and onAction calls
            // keep it hidden.
            editDraftView.getClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDraftView.setVisibility(View.GONE);
                    shouldShowEditDraftView = false;
                }
            });
            // Tapping the text clears the flag and opens the URL from the welcome data; the view
            // stays visible until the next onResume hides it.
            editDraftView.getText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldShowEditDraftView = false;
                    MGVegetaGlass.instance().event("10034");
                    Uni2Act.toUriAct(getActivity(), WelcomeManager.getInstance().getWelcomeBizData().getResult().getEditDraft().getUrl());
                }
            });
            if (!shouldShowEditDraftView) {
                editDraftView.setVisibility(View.GONE);
            }
            mNoPageEvent = true;

            mLoadingView = (ImageView) mView.findViewById(R.id.u_base_biz_loading_view);
            mLoadingLy = (RelativeLayout) mView.findViewById(R.id.u_base_biz_loading_view_ly);
            // The cast requires the loading ImageView's drawable to be an AnimationDrawable, or
            // inflation-time setup throws ClassCastException.
            mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        }
        return mView;
    }

    @Override
    public void initView() {
        // Runs only on the inflation pass; a reused view already has everything below.
        if (mbNeedReq) {
            mHeaderView = (HomeHeaderView) mView.findViewById(R.id.u_biz_home_header_view);
            mHeaderView.setOnLikeClickListener(new TwitterListAdapter.OnLikeClickListener() {
                @Override
                public void onLikeClick(final String userId, final String twitterId, final boolean isLiked) {
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(getActivity());
                    } else {
                        if (isLiked) {
                            showSelfProgress();
                            CollectionApi.removeCollection(userId, new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    hideSelfProgress();
                                    // The posted state is the flipped flag: with isLiked true this
                                    // sends false, a delta of -1 and an unliked change.
                                    BizBusUtil.sendCollectedStateChanged(!isLiked, userId);
                                    BizBusUtil.sendFollowStatusData(-1);
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(twitterId, false));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideSelfProgress();
                                }
                            });
                        } else {
                            showSelfProgress();
                            CollectionApi.addCollection(userId, new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult followResult) {
                                    hideSelfProgress();
                                    BizBusUtil.sendCollectedStateChanged(!isLiked, userId);
                                    BizBusUtil.sendFollowStatusData(1);
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(twitterId, true));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideSelfProgress();
                                }
                            });
                        }
                    }
                }
            });
            mTabPageIndicator = (HomeTabPageIndicator) mView.findViewById(R.id.u_biz_tab_indicator);
            mViewPager = (ViewPager) mView.findViewById(R.id.u_biz_home_viewpager);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            // The pager height is the screen height minus dip2px(100). For example, on a
            // 1920-pixel screen where dip2px(100) returns 300, the pager is 1620 pixels tall. The
            // cast requires the pager's parent to be a LinearLayout.
            params.height = ScreenTools.instance().getScreenHeight() - ScreenTools.instance().dip2px(100.0F);
            mViewPager.setLayoutParams(params);

            mBeFamousBtn = (RelativeLayout) mView.findViewById(R.id.u_biz_btn_i_want_to_be_famous);
            mBeFamousBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("10038");
                    // famousLink is still empty if no reply has arrived yet; unlike the menu item,
                    // this click does not check it.
                    Uni2Act.toUriAct(getActivity(), famousLink);
                }
            });
            mPullLayout = (HotPullToRefreshLayout) mView.findViewById(R.id.u_biz_home_pull_refresh);
            mHomeContainerLayout = mPullLayout.getRefreshableView();
            // Reload, pull-to-refresh and the ACTION_HOT_PROFILE_ACT_NO_USER_DATA bus post all go
            // through doRequestHeader, so mRequesting turns overlapping triggers into no-ops.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    doRequestHeader();
                }
            });
            mPullLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HomeContainerLayout>() {
                @Override
                public void onRefresh(PullToRefreshBase<HomeContainerLayout> pullToRefreshBase) {
                    doRequestHeader();
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Ends any pull-refresh indicator still running when the user moves to a
                    // different page.
                    if (mLastItem != position) {
                        mPullLayout.onRefreshComplete();
                    }
                    mLastItem = position;

                    StatisticsManager.getInstance().setCurrentHomePageIndex(position);

                    // mHotStyles is indexed by pager position, so the pages must stay in step with
                    // the list last passed to the adapter.
                    if (mHotStyles.get(position).getCateId().equals("2")) {
                        MGVegetaGlass.instance().event("1012");
                    }

                    // Only the first three positions report their own event; other positions
                    // report nothing here.
                    if (position == 0) {
                        MGVegetaGlass.instance().event("10035");
                    } else if (position == 1) {
                        MGVegetaGlass.instance().event("10036");
                    } else if (position == 2) {
                        MGVegetaGlass.instance().event("10037");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
            // Starts the first list request for this inflated view.
            doRequestHeader();
        }
    }

    /**
     * Sets the like flag on every post by uid; a null or empty list is left untouched.
     */
    private void updateHotTwitter(ArrayList<NewTwitter> hotTwitters, String uid, boolean isLiked) {
        if (hotTwitters != null && !hotTwitters.isEmpty()) {
            for (int i = 0; i < hotTwitters.size(); i++) {
                if (hotTwitters.get(i).getUserId().equals(uid)) {
                    hotTwitters.get(i).setIsLiked(isLiked);
                }
            }
        }
    }

    private void doRequestHeader() {
        // The guard is only cleared by one of the callbacks below, after its isNotSafe check
        // passes.
        if (!mRequesting) {
            mRequesting = true;
            showProgress();
            long start;
            // Times the home list request and reports the outcome to the Tencent stats service.
            final StatAppMonitor monitor = new StatAppMonitor(HomeApi.API_URL_HOME_LIST);
            start = System.currentTimeMillis();
            // getHotList takes a UI callback for the network reply and a cache callback for stored
            // data. Both apply the same update; only the isCache argument to notifyPageAdapter
            // differs.
            HomeApi.getHotList(new UICallback<HotPageData>() {
                @Override
                public void onSuccess(HotPageData hotPageData) {
                    // Elapsed milliseconds since the request started; `start` is assigned once, so
                    // the anonymous class can read it.
                    long diffTime = System.currentTimeMillis() - start;
                    monitor.setMillisecondsConsume(diffTime);
                    // A success is reported with return code 1001 and result type 0; the failure
                    // path reports the server's code with result type 2.
                    monitor.setReturnCode(1001);
                    monitor.setSampling(4);
                    monitor.setResultType(0);
                    StatService.reportAppMonitorStat(ApplicationUtil
                            .getInstance().getApplicationContext(), monitor);
                    // Stats are reported before this check, so timing is recorded even when the
                    // fragment can no longer be updated.
                    if (isNotSafe()) {
                        return;
                    }
                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    if (hotPageData != null) {
                        mHeaderView.setData(hotPageData.getResult().getHotTwitters(), hotPageData.getResult().getHotTwittersLink());
                        mHotTwitters = hotPageData.getResult().getHotTwitters();
                        // Saves the outgoing list before replacing it, so notifyPageAdapter can
                        // look up the category that was selected.
                        if (mHotStyles != null) {
                            mPreHotStyles.clear();
                            mPreHotStyles.addAll(mHotStyles);
                        }
                        mHotStyles = hotPageData.getResult().getHotStyles();
                        famousLink = hotPageData.getResult().getRankingLink();
                        // Keeps the first non-empty current category. Every later reply sets
                        // shouldChange false, which stops the pager from jumping again.
                        if (currentCateId.equals("")) {
                            currentCateId = hotPageData.getResult().getCurrentCateId();
                        } else {
                            shouldChange = false;
                        }
                        // false marks network data, which notifyPageAdapter syncs to
                        // HomeStyleDataManager.
                        notifyPageAdapter(false);
                    }
                    mErrorView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(final int code, String msg) {
                    long diffTime = System.currentTimeMillis() - start;
                    monitor.setMillisecondsConsume(diffTime);
                    monitor.setReturnCode(code);
                    monitor.setSampling(4);
                    monitor.setResultType(2);
                    StatService.reportAppMonitorStat(ApplicationUtil
                            .getInstance().getApplicationContext(), monitor);
                    if (isNotSafe()) {
                        return;
                    }
                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    // On failure the error view covers the screen while the last loaded content
                    // stays in place underneath.
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }, new CacheCallback<HotPageData>() {
                @Override
                public void onGetDataDone(HotPageData hotPageData, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    mRequesting = false;
                    hideProgress();
                    mPullLayout.onRefreshComplete();
                    if (hotPageData != null) {
                        mHeaderView.setData(hotPageData.getResult().getHotTwitters(), hotPageData.getResult().getHotTwittersLink());
                        mHotTwitters = hotPageData.getResult().getHotTwitters();
                        if (mHotStyles != null) {
                            mPreHotStyles.clear();
                            mPreHotStyles.addAll(mHotStyles);

                        }
                        mHotStyles = hotPageData.getResult().getHotStyles();
                        famousLink = hotPageData.getResult().getRankingLink();
                        if (currentCateId.equals("")) {
                            currentCateId = hotPageData.getResult().getCurrentCateId();
                        } else {
                            shouldChange = false;
                        }
                        // true skips the style sync, so only network replies update
                        // HomeStyleDataManager.
                        notifyPageAdapter(true);
                    }
                    mErrorView.setVisibility(View.GONE);

                }
            });

        }
    }

    /**
     * Rebinds the pager to mHotStyles and restores the selected tab. It then initializes the
     * fragment at the tab selected after the rebind.
     */
    private void notifyPageAdapter(boolean isCache) {
        // Reads the selected index before the adapter changes, since the rebind below can move it.
        int currentItem = mViewPager.getCurrentItem();
        String preItemId = "";
        // Takes the category id of the tab selected under the previous list; it stays empty on the
        // first load or when the old index is past the old list's end.
        if (mPreHotStyles != null && mViewPager.getCurrentItem() < mPreHotStyles.size()) {
            preItemId = mPreHotStyles.get(mViewPager.getCurrentItem()).getCateId();
        }
        // Sends the category id list to HomeStyleDataManager only for network data.
        if (!isCache) {
            List<String> cates = new ArrayList<>();
            for (HotStylesEntity entity : mHotStyles) {
                cates.add(entity.getCateId());
            }
            HomeStyleDataManager.getInstance().syncStyles(cates);
        }
        // The first call creates the adapter and attaches the pager to the indicator; later calls
        // swap the data and refresh the indicator.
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
        // Restores the selection by category id or by index before the visible fragment is
        // initialized.
        updateCurrentItem(preItemId, currentItem);
        // With no styles there is no page to initialize, and the jump below is skipped as well.
        if (mHotStyles.isEmpty()) {
            return;
        }
        currentItem = mViewPager.getCurrentItem();
        // instantiateItem returns the fragment for the selected index, and the cast requires every
        // page to be a HotStyleFragment. Its refresh callback ends the pull indicator when that
        // page finishes loading.
        HotStyleFragment fragment = (HotStyleFragment) mPageAdapter.instantiateItem(mViewPager, currentItem);
        if (fragment != null) {
            fragment.requestInit(mHotStyles.get(currentItem).getCateId(), new OnRefreshFinishListener() {
                @Override
                public void onRefreshFinish() {
                    mPullLayout.onRefreshComplete();
                }
            });
        }
        // Runs after the restored tab is initialized. It moves to the page whose id equals
        // currentCateId, falling back to index 0 when none matches. For example, with ids "1",
        // "2", "5" and currentCateId "5", index 2 is selected.
        if (shouldChange) {
            int currentItemIndex = 0;
            for (int i = 0; i < mHotStyles.size(); i++) {
                if (currentCateId.equals(mHotStyles.get(i).getCateId())) {
                    currentItemIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentItemIndex);
        }

    }

    /**
     * The first call always selects 0. Later calls select the tab whose category id equals id. If
     * no tab matches, they keep index, clamped to the last tab. For example, a previous index 3
     * with a new list of 3 styles lacking id selects 2.
     */
    private void updateCurrentItem(String id, int index) {
        if (!mIsFirst) {
            int changeItem = -1;
            for (int i = 0; i < mHotStyles.size(); ++i) {
                String channelId = mHotStyles.get(i).getCateId();
                if (channelId.equals(id)) {
                    changeItem = i;
                    break;
                }
            }

            if (changeItem != -1) {
                mViewPager.setCurrentItem(changeItem);
            } else {
                if (index >= mHotStyles.size()) {
                    mViewPager.setCurrentItem(mHotStyles.size() - 1);
                } else {
                    mViewPager.setCurrentItem(index);
                }
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
        mIsFirst = false;
    }

    @Override
    public void onResume() {
        // Incremented before the draft view check below, so the first resume sees 1.
        ++startTimes;
        mNoPageEvent = true;
        super.onResume();
        startTick = System.currentTimeMillis();
        // Reports a page submission on every resume.
        mgPageEventHelper.submitPage();

        ((UniBaseAct) getActivity()).getToolbar().setTitle(R.string.u_biz_stars);
        try {
            ((MainAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        if (editDraftView != null) {
            if (shouldShowEditDraftView) {
                // Only the first resume animates the draft view in; later resumes just show it.
                if (startTimes == 1) {
                    editDraftView.setVisibility(View.VISIBLE);
                    editDraftView.showWithAnim();
                } else {
                    editDraftView.setVisibility(View.VISIBLE);
                }
            } else {
                editDraftView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu and adds a single item with id 2, which onOptionsItemSelected matches.
        menu.clear();
        MenuItem weibo = menu.add(0, 2, 0, R.string.u_biz_i_want_to_be_famous);
        weibo.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids other than 2.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                if (!famousLink.equals("")) {
                    Uni2Act.toUriAct((Activity) getContext(), famousLink);
                }
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Integer division truncates to whole seconds: for example, 12,900 ms reports "12".
        long period = (System.currentTimeMillis() - startTick) / 1000;
        MGVegetaGlass.instance().event("1008", "interval", period + "");
    }

    @Override
    public void initData() {
        if (mbNeedReq) {
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Handles only COLLECTED_ACTION posts. It flags every post by the given uid and collects their
     * positions, then passes them to the header. For example, matches at indexes 0 and 4 send
     * positions [0, 4]. Nothing happens when posts are absent or nothing matches.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        if (getActivity() != null && mHeaderView != null && intent != null && intent.getAction() != null) {
            if (mHotTwitters != null && !mHotTwitters.isEmpty()) {
                if (intent.getAction().equals(BizBusUtil.ACTION.COLLECTED_ACTION)) {
                    String uid = intent.getStringExtra("COLLECTED_UID_KEY");
                    boolean collected = intent.getBooleanExtra("COLLECTED_STATE_KEY", false);
                    ArrayList<Integer> postions = new ArrayList<>();
                    for (int i = 0; i < mHotTwitters.size(); i++) {
                        if (mHotTwitters.get(i).getUserId().equals(uid)) {
                            mHotTwitters.get(i).setIsLiked(collected);
                            postions.add(i);
                        }
                    }
                    if (!postions.isEmpty()) {
                        mHeaderView.changeDate(mHotTwitters, postions);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onAction(Integer type) {
        // ACTION_HOME_STARS_REFRESH is ignored. Of the other types, three are handled and the rest
        // do nothing.
        if (getActivity() != null && type != BusData.ACTION_HOME_STARS_REFRESH) {
            if (type == BusData.ACTION_HOME_SEARCH_REFRESH) {
                if (mSearchBtn != null) {
                    // Only runs when mSearchBtn has been set; it mirrors whether an exact search
                    // is active.
                    mSearchBtn.setSelected(ExactSearchManager.getInstance().isExactSearched());
                }
            } else if (type == BusData.ACTION_LOAD_ANIM_FINISH) {
                if (editDraftView != null) {
                    if (shouldShowEditDraftView) {
                        // Shows the draft view only while the flag is still set, so a view the
                        // user dismissed stays hidden.
                        editDraftView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (type == BusData.ACTION_HOT_PROFILE_ACT_NO_USER_DATA) {
                doRequestHeader();
            }
        }

    }

    /**
     * Field initializers run during construction, before onCreate, so postPEvent can use this
     * helper even though it is declared here.
     */
    private MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();

    /**
     * Shared by back press and search cancel to report a page submission when leaving search.
     */
    private void submitPages() {
        mgPageEventHelper.submitPage();
    }

    @Override
    public void onSearchBtnClick() {
        hideKeyboard();
    }

    @Override
    public void onSearchBtnCancel() {
        // Restores the list, hides the embedded search container and reports the page.
        mPullLayout.setVisibility(View.VISIBLE);
        mSearchFragmentLayout.setVisibility(View.GONE);
        submitPages();
    }

    @Override
    public void onSearchBarClick() {
        // Opens search as a separate activity instead of the embedded search container.
        startActivity(new Intent(getActivity(), SearchAct.class));
    }

    @Override
    public void onEditTextChange(String trim) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showFilter() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the loading overlay while a like request runs. Making its layout clickable and
     * focusable lets it take touches itself; the animation starts only if the drawable was found.
     */
    private void showSelfProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingLy.setClickable(true);
            mLoadingLy.setFocusable(true);
            if (mLoadingDrawable != null) {
                mLoadingDrawable.start();
            }
        }
    }

    /**
     * Reverses showSelfProgress; both guard on mLoadingView, which is only set after inflation.
     */
    private void hideSelfProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingLy.setClickable(false);
            mLoadingLy.setFocusable(false);
            if (mLoadingDrawable != null) {
                mLoadingDrawable.stop();
            }
        }
    }
}
