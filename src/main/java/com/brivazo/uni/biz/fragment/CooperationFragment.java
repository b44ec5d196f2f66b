/*
 * Shows a cooperation screen made of a header view, a tabbed ViewPager of category list pages,
 * pull-to-refresh, an error view and a notice banner for push messages. requestLatestData loads
 * one page at a time, using the cursor mBook, from CooperationApi. The network callback and a
 * cache callback can arrive in either order. Shared flags guarded by two lock objects let
 * whichever arrives second show the cached result when the network fails. onCreateView reuses a
 * built view, and initView and initData do their setup only when a fresh view was just inflated.
 * The fragment listens for push events and for the push notifier only between onResume and
 * onPause.
 */
package com.brivazo.uni.biz.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.imsdk.event.SysPushEvent;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uikit.autoscroll.model.ImageData;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollBanner;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.biz.adapter.home.CoopFragPageAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.PushMsg;
import com.brivazo.uni.biz.data.cooperation.CoopCircularCateEntity;
import com.brivazo.uni.biz.data.cooperation.CooperationIndexListData;
import com.brivazo.uni.biz.data.cooperation.CooperationListItemData;
import com.brivazo.uni.biz.fragment.home.CircularListFragment;
import com.brivazo.uni.biz.fragment.home.OnRefreshFinishListener;
import com.brivazo.uni.biz.manager.ACache;
import com.brivazo.uni.biz.manager.PushNotificateManager;
import com.brivazo.uni.biz.util.coopertaion.CooperationHelper;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.NoticeView;
import com.brivazo.uni.biz.widget.cooperation.CooperationHeadView;
import com.brivazo.uni.biz.widget.home.CoopContainerLayout;
import com.brivazo.uni.biz.widget.home.CoopPullToRefreshLayout;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooperationFragment extends BaseFragment implements PushNotificateManager.OnPushNotifyListener {
    private View mContentView;
    /**
     * Page identifier passed to pageEvent in onCreate and onCreateView.
     */
    public static final String JUMP_URL = "uni://cooperation";
    private MenuItem submit;
    private AutoScrollBanner mHeaderBanner;
    private static final int LIST_DIVIDER_HEIGHT = 0;
    private CooperationListAdapter mAdapter;
    /**
     * Items gathered across all loaded pages; initRequest clears it, and onSuccess and the
     * cached-failure path append to it.
     */
    private List<CircularItemData> mData;
    /**
     * Paging cursor from the last result. Null means the next request fetches the first page,
     * which is also when the header and ticker get set up.
     */
    private String mBook;
    /**
     * Last selected pager position, compared on page change to decide whether to end a pending
     * pull-refresh.
     */
    private int mLastItem;
    private CoopPullToRefreshLayout mPullLayout;
    private NoticeView noticeView;
    private ViewPager mViewPager;
    private CoopFragPageAdapter mPageAdapter;
    private HomeTabPageIndicator mTabPageIndicator;

    private Ticker mTicker;
    private static final float mMaxTabsInFront = 4.8f;
    /**
     * Last network result, read by the brand menu item and by the tab analytics listener.
     */
    private CooperationIndexListData.Result mRequestResult;
    private CooperationHeadView mHeadView;

    private View mView;
    /**
     * These zero-length arrays serve only as monitors: mFailedLock guards mbFailed and mCachedLock
     * guards mbCacheFound.
     */
    private final Object[] mFailedLock = new Object[0];
    private final Object[] mCachedLock = new Object[0];
    /**
     * True when onCreateView has just inflated a fresh view, so initView and initData must build
     * it. onFailure also sets it, and clears mView, so the next onCreateView rebuilds.
     */
    private boolean mbNeedReq = false;
    /**
     * Set when saved state carries a refer URI, so the next onCreateView keeps the restored
     * mReferUrl instead of reading the current URL.
     */
    private boolean mbReCreated = false;
    /**
     * Set when the current request fails, and reset at the start of each request. A late cache
     * callback applies cached data only while this is true.
     */
    private boolean mbFailed = false;
    /**
     * Becomes true on the first cache delivery and never resets, so later cache deliveries are
     * ignored.
     */
    private boolean mbCacheFound = false;
    private CooperationIndexListData.Result mCacheResult;
    /**
     * Guard that allows one request in flight at a time.
     */
    boolean mIsLoading;
    private boolean mIsEnd = false;
    /**
     * True only when the persisted flag is absent or "true". On a network failure with no cache,
     * the error view is shown only in this case. It is cleared once cached data arrives.
     */
    private boolean isFirstLaunch = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTicker = new Ticker();

        // A non-empty referuri in saved state marks a re-creation, so the restored referrer wins
        // over the current URL.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            this.mbReCreated = true;
            this.mReferUrl = savedInstanceState.getString("referuri");
        }
        // Writing "false" right away makes every later creation, even after restarts if ACache
        // persists, treat itself as not first.
        String isFirst = ACache.get(getActivity()).getAsString("isFirstLaunch");
        if (isFirst == null || isFirst.equals("true")) {
            isFirstLaunch = true;
            ACache.get(getActivity()).put("isFirstLaunch", "false");
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userType", "" + UniUserManager.getInstance().getIdentity());
        pageEvent(JUMP_URL, mReferUrl, param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so recvSysPushEvent fires only while the
        // fragment is resumed.
        IMMGEvent.getInstance().register(this);
        ((UniBaseAct) getActivity()).getToolbar().setTitle(R.string.u_biz_circular);
        // Handles a host that is not MainAct, or a null activity, by printing the exception and
        // going on.
        try {
            ((MainAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
        // The notifier is set before triggerEvent so that what the trigger delivers can reach this
        // fragment's onMsg.
        PushNotificateManager.getInstance().setNotifier(this);
        KLog.d("zccpush", "on attach trigger cooperation fragment");
        PushNotificateManager.getInstance().triggerEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The saved-state referrer is used once; later view creations take the statistics
        // manager's current URL. The refs list is cloned before the current URL is appended, so
        // the manager's own list is not extended.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }
        pageEvent(JUMP_URL);
        // Reusing the built view keeps the loaded pages. Clearing mbNeedReq makes initView and
        // initData return early.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }
        mbNeedReq = true;
        mView = super.onCreateView(inflater, container, bundle);
        // The content is inflated without a parent and added to mLayoutBody. The body stays hidden
        // until network or cached data makes it visible.
        mContentView = inflater.inflate(R.layout.u_biz_fragment_cooperation, null, true);
        noticeView = (NoticeView) mContentView.findViewById(R.id.notice_view);
        mLayoutBody.addView(mContentView);
        mLayoutBody.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        if (!mbNeedReq)
            return;
        mPullLayout = (CoopPullToRefreshLayout) mContentView.findViewById(R.id.u_biz_home_pull_refresh);
        // Pull-to-refresh restarts from the first page.
        mPullLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CoopContainerLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<CoopContainerLayout> refreshView) {
                initRequest();
            }
        });

        mViewPager = (ViewPager)mContentView.findViewById(R.id.u_biz_coop_viewpager);
        mTabPageIndicator = (HomeTabPageIndicator)mContentView.findViewById(R.id.u_biz_tab_indicator);
        mTabPageIndicator.setmMaxTabsInFront(4.8f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mViewPager.getLayoutParams();
        // Pager height is the screen height minus 100dp in pixels. For example, on a
        // 1920-pixel-tall screen where dip2px(100) is 300, the height is 1620 pixels.
        params.height = ScreenTools.instance().getScreenHeight() - ScreenTools.instance().dip2px(100.0f);
        mViewPager.setLayoutParams(params);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Switching tabs ends any pull-refresh still showing. The selection is then
                    // forwarded to that page's fragment.
                    if (mLastItem != position) {
                        mPullLayout.onRefreshComplete();
                    }
                    mLastItem = position;
                    mPageAdapter.getItem(position).onPositionSelectedChanged(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        // Reload from the error view also restarts from the first page.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                CooperationFragment.this.initRequest();
            }
        });

        mHeadView = (CooperationHeadView)mContentView.findViewById(R.id.u_biz_coop_header_view);

    }

    private void requestMoreData() {
        // Continues from the current mBook cursor, and does nothing once the last result reported
        // the end.
        if (!this.mIsEnd) {
            requestLatestData();
        }
    }

    private List<ImageData> convertToImageData(ArrayList<CooperationListItemData> datas) {
        List<ImageData> ret = new ArrayList<>();
        // Each item becomes a 750x330 banner image carrying the item's subject link and image URL.
        for(CooperationListItemData data : datas) {
            ImageData imageData = new ImageData();
            imageData.setH(330);
            imageData.setW(750);
            imageData.setLink(data.getSubjectLink());
            imageData.setImg(data.getImageUrl());
            ret.add(imageData);
        }
        return ret;
    }

    @Deprecated
    public boolean setHeadData(final List<ImageData> data) {
        // The result depends only on whether data is null or empty; the sizes read below do not
        // change it.
        if (data == null || data.size() == 0) {
            return false;
        }
        int height = data.get(0).getH();
        int width = data.get(0).getW();
        int screenw = ScreenTools.instance(getActivity()).getScreenWidth();
        return true;
    }

    private void initRequest() {
        // Resets paging to the first page. mData must already exist, which initData ensures.
        mData.clear();
        mBook = null;
        mIsEnd = false;
        requestLatestData();
    }

    @Override
    public void initData() {
        super.initData();
        if (!mbNeedReq) {
            return;
        }
        // Created only on a fresh view. The adapter's margin is 15dp converted to pixels.
        mData = new ArrayList<>();
        mAdapter = new CooperationListAdapter(getActivity(), mTicker);

        int originalMargin = ScreenTools.instance(getActivity()).dip2px(15);
        mAdapter.setMargin(-1, -1, originalMargin);
        // The progress indicator stays until onSuccess or onFailure hides it.
        showProgress();
        requestLatestData();


    }

    /**
     * Passes two callbacks: a UICallback for the network response and a CacheCallback for cached
     * data. onFailure checks mbCacheFound and onGetDataDone checks mbFailed, so the cache is shown
     * whichever of the two comes second.
     */
    public void requestLatestData() {
        // The flag is cleared in onSuccess and onFailure, before the isNotSafe check.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Reset per request so a cache callback only applies data after this request has failed.
        mbFailed = false;
        CooperationApi.getCooperationIndexList(mBook, new UICallback<CooperationIndexListData>() {
            @Override
            public void onSuccess(CooperationIndexListData cooperationIndexListData) {
                // Empty default used when the response is null.
                CooperationIndexListData.Result result = new CooperationIndexListData.Result();
                if (cooperationIndexListData != null) {
                    mRequestResult = cooperationIndexListData.getResult();
                    result = cooperationIndexListData.getResult();
                    CooperationHelper.getInstance().addCooperationTagData(result.getTags());
                }
                // Cleared before the isNotSafe check so a detached fragment does not block all
                // future requests.
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }

                mPullLayout.onRefreshComplete();
                hideProgress();
                hideErrorView();
                // The header and ticker are set only for the first page, and the ticker is started
                // only once.
                if (mBook == null) {
                    mHeadView.setData(result);
                    if (!mTicker.isStart()) {
                        mTicker.startTick();
                    }
                }
                // Items are appended before the end flag and cursor advance, so the next
                // requestLatestData asks for the following page.
                mData.addAll(result.getItems());
                mAdapter.setData(mData);
                mIsEnd = result.isEnd();
                mBook = result.getBook();
                mAdapter.notifyDataSetChanged();
                mLayoutBody.setVisibility(View.VISIBLE);
                // Rebuilds or refreshes the category pages with live data (isCache false).
                notifyPageAdapter(false, cooperationIndexListData.getResult());


            }

            @Override
            public void onFailure(int i, String s) {
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                mPullLayout.onRefreshComplete();
                // Discarding mView makes the next onCreateView inflate afresh and request again.
                mbNeedReq = true;
                mView = null;
                // Published so a cache callback arriving after this failure knows to apply the
                // cache.
                synchronized (mFailedLock) {
                    mbFailed = true;
                }
                synchronized (mCachedLock) {
                    // The cache already arrived, so its result is shown as a fallback. It is
                    // appended like a network page and sets the cursor and end flag.
                    if (mbCacheFound) {
                        if (mCacheResult != null) {
                            hideErrorView();
                            mHeadView.setData(mCacheResult);
                            if (mBook == null) {
                                mHeadView.setData(mCacheResult);
                                if (!mTicker.isStart()) {
                                    mTicker.startTick();
                                }
                            }
                            mData.addAll(mCacheResult.getItems());
                            mAdapter.setData(mData);
                            mIsEnd = mCacheResult.isEnd();
                            mBook = mCacheResult.getBook();
                            notifyPageAdapter(true, mCacheResult);
                        } else {
                            showErrorView();
                        }
                        mLayoutBody.setVisibility(View.VISIBLE);
                    } else {
                        // With no cache, the error view appears only on a first launch; otherwise
                        // whatever was shown stays.
                        if (isFirstLaunch) {
                            showErrorView();
                        }
                    }
                }
            }
        }, new CacheCallback<CooperationIndexListData>() {
            @Override
            public void onGetDataDone(CooperationIndexListData cooperationIndexListData, String s) {
                // Stored even on repeat deliveries. Its presence also means this is no longer a
                // first launch.
                mCacheResult = cooperationIndexListData.getResult();
                isFirstLaunch = false;
                synchronized (mCachedLock) {
                    if (mbCacheFound) {
                        return;
                    }
                    mbCacheFound = true;
                }
                synchronized (mFailedLock) {
                    // If the network already failed and the fragment is usable, the cache is shown
                    // now; otherwise onFailure shows it later. Unlike onFailure, this path adds no
                    // items to mData or the list adapter; items reach the pages only through
                    // notifyPageAdapter.
                    if (mbFailed && !isNotSafe()) {
                        hideErrorView();
                        mHeadView.setData(mCacheResult);
                        mIsEnd = mCacheResult.isEnd();
                        mBook = mCacheResult.getBook();
                        notifyPageAdapter(true, cooperationIndexListData.getResult());
                        mLayoutBody.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Item id 2 is what onOptionsItemSelected matches to open the brand page.
        menu.add(Menu.NONE, 2, 1, R.string.u_biz_cooperation_brand)
                .setShowAsActionFlags(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                // Nothing opens until a network response has succeeded, because cached data does
                // not set mRequestResult.
                if (mRequestResult != null)
                    Uni2Act.toUriAct((Activity) getContext(), mRequestResult.getBrandAllLink());
                break;
        }
        // Reports every item as handled.
        return true;
    }

    private void onSubmitAllBtnClicked() {
        // Logged-in users log an analytics event; others are sent to login.
        if(UniUserManager.getInstance().isLogin()) {
            MGVegetaGlass.instance().event("6008");
        } else {
            Uni2Act.toLoginAct(getActivity());
        }
    }

    private void addCircular() {
        BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
        // Requires a current user who passes the authority check with code 5 before opening the
        // circular type list.
        if(currentLoginUser != null) {
            AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),
                    currentLoginUser.getUniVerify());
            if(AuthorityControlUtil.checkAuthority((Activity)getContext(), fromUser, 5)) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://circularTypeList");
            }
        }
    }

    /**
     * Null data is ignored. The first call for each pager creates the adapter and binds the indicator; later
     * calls only replace the category data.
     */
    private void notifyPageAdapter(boolean isCache, CooperationIndexListData.Result datas) {
        if(datas == null) {
            return;
        }
        // The current tab index is read before the adapter may be replaced.
        int currentItem = mViewPager.getCurrentItem();
        String cateid = "";
        if(mViewPager.getCurrentItem() < datas.getCircularCate().size()) {
            cateid = String.valueOf(datas.getCircularCate().get(mViewPager.getCurrentItem()).getCateId());
        }
        // A new adapter is built when none exists or the pager holds a different one, such as
        // after a view rebuild.
        boolean isNewAdapter = mPageAdapter == null || mViewPager.getAdapter() != mPageAdapter;
        if(isNewAdapter) {
            mPageAdapter = new CoopFragPageAdapter(getChildFragmentManager());
            mPageAdapter.setData(datas.getCircularCate());
            if(mViewPager != null) {
                try {
                    // An IllegalArgumentException from setAdapter is printed, and the indicator is
                    // still bound.
                    mViewPager.setAdapter(mPageAdapter);
                } catch (IllegalArgumentException ignore) {
                    ignore.printStackTrace();
                }
            }
            mTabPageIndicator.setViewPager(mViewPager);
        } else {
            mPageAdapter.setData(datas.getCircularCate());
            mTabPageIndicator.notifyDataSetChanged();
        }

        // For positions 0 up to the pager's child count, each page fragment gets every item plus
        // the category id at currentItem, not at its own position. Pages are skipped if
        // currentItem is beyond the category list. For example, with 3 children and currentItem 1,
        // all three get category 1's id.
        for(int i = 0; i < mViewPager.getChildCount(); i++) {
            CircularListFragment fragment = (CircularListFragment) mPageAdapter.instantiateItem(mViewPager, i);
            if(fragment != null && currentItem < datas.getCircularCate().size()) {
                fragment.requestInit(datas.getItems(), datas.getCircularCate().get(currentItem).getCateId(), new OnRefreshFinishListener() {
                    @Override
                    public void onRefreshFinish() {
                        mPullLayout.onRefreshComplete();
                    }
                });
            }
        }

        // The analytics listener is added only with a new adapter, so repeated refreshes do not
        // stack listeners.
        if(isNewAdapter) mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                CoopCircularCateEntity entity = null;
                // Category names come from the live result when one exists, otherwise from the
                // cache.
                if(mRequestResult != null) {
                    entity = mRequestResult.getCircularCate().get(position);
                } else if(mCacheResult != null) {
                    entity = mCacheResult.getCircularCate().get(position);
                }
                if(entity != null) {
                    params.put("tabName", entity.getCircularName());
                    params.put("actId", entity.getCateId());
                }

                MGVegetaGlass.instance().event("000000015", params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe
    public void recvSysPushEvent(SysPushEvent event) {
        switch (event.getEvent()) {
            // Only point-to-point pushes are handled. Their content is parsed with Gson into a
            // PushMsg and handed to the notify manager.
            case RECV_P2P_PUSH:
                PushMsg pushMsg = BaseApi.getInstance().getGson().fromJson(event.getP2PEntity().getMsgContent(), PushMsg.class);
                KLog.d("zccpush", "message content: \n" + event.getP2PEntity().getMsgContent().toString());
                PushNotificateManager.getInstance().setDatasAndTrigger(pushMsg);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Synchronized so two messages cannot interleave setting the text and starting the banner.
     */
    private synchronized void onRecvP2PMsg(final String msg) {
        noticeView.setText(msg);
        noticeView.start();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the registration in onResume.
        IMMGEvent.getInstance().unregister(this);
        PushNotificateManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 收到消息之后的处理
     * @param msg
     */
    @Override
    public void onMsg(String msg) {
        // Shows the message text on the notice banner and starts it.
        onRecvP2PMsg(msg);
    }
}
