/*
 * Shows the headline home screen: a pull-to-refresh layout holding a head view and a tabbed pager
 * of news categories, filled from HomeApi.getHomeList. The view tree is built once and reused.
 * onCreateView returns the kept mView and clears mbNeedReq, so initView and initData wire the
 * widgets and request data only on a fresh build, or after a failure has nulled mView. Each
 * request reports a network result and a stored result through separate callbacks, and the stored
 * data is displayed once the network call has failed, coordinated through mbFailed and
 * mbCacheFound. On creation it may also prompt the user to enable notifications, a limited number
 * of times per stored key, and opens system settings with fallbacks.
 */
package com.brivazo.uni.biz.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uikit.dialog.MGDialog;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.adapter.home.HomeNewsListPageAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.HomeData;
import com.brivazo.uni.biz.search.view.SearchAct;
import com.brivazo.uni.biz.util.NotificationsUtils;
import com.brivazo.uni.biz.widget.home.HomeHeadlineContainerLayout;
import com.brivazo.uni.biz.widget.home.HomeHeadlineHeadView;
import com.brivazo.uni.biz.widget.home.HomeHeadlinePullToRefreshLayout;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes") public class HomeHeadlineFragment extends BaseFragment {
    /**
     * Page URL passed to pageEvent when the view tree is first built.
     */
    public static final String JUMP_URL = "uni://home";

    private HomeHeadlinePullToRefreshLayout mPullLayout;
    private HomeHeadlineHeadView mHomeHeadlineHeadView;
    private HomeTabPageIndicator mHomeTabPageIndicator;
    private ViewPager mViewPager;
    private View mView;
    private View mContentView;
    private HomeNewsListPageAdapter mPageAdapter;
    /**
     * Value handed to the tab indicator through setmMaxTabsInFront in initView.
     */
    private static final float mMaxTabsInFront = 4.8f;
    /**
     * Index of the last selected page, so that only a real page change ends a running pull
     * refresh.
     */
    private int mLastItem;
    /**
     * Zero-length arrays used only as monitors: mFailedLock guards mbFailed and mCachedLock guards
     * mbCacheFound, which the network and cache callbacks both read and write.
     */
    private final Object[] mFailedLock = new Object[0];
    private final Object[] mCachedLock = new Object[0];

    /**
     * Kept in a field so onResume can dismiss the prompt once notifications have been enabled.
     */
    private MGDialog dialog;
    /**
     * Key prefix for the prompt counter; the version string from NotificationsUtils is appended,
     * so each version keeps its own count.
     */
    private static final String POP_DIALOG_TIMES ="pop_dialog_times";
    /**
     * With 3, stored counts 0, 1 and 2 let the prompt show, so a fourth attempt under the same key
     * is skipped.
     */
    private static final int NOTIFY_TIMES = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty saved referuri means the fragment is being restored, and onCreateView then
        // keeps this refer URL instead of reading the statistics manager.
        if (savedInstanceState != null && (!TextUtils.isEmpty(savedInstanceState.getString("referuri")))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }
        // Runs on every creation, so the prompt can reappear until the counter in showDialog
        // reaches its limit.
        checkNotification();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UniBaseAct) getActivity()).getToolbar().setTitle(getString(R.string.u_biz_head_line));
        // The catch covers a host activity that is not MainAct and a missing activity.
        try {
            ((MainAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }

        // Closes the prompt when the user comes back from settings with notifications now enabled.
        if (NotificationsUtils.isNotificationEnabled(getActivity())
                && dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        // A restored refer URL is used once; clearing the flag makes later view creations read the
        // statistics manager again.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            // ArrayList.clone gives a separate list, so appending the current URL leaves the
            // manager's own reference list unchanged.
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }

        // Returning the existing tree keeps the pager and its data, and mbNeedReq false makes
        // initView and initData skip setup and the request.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }else {
            mbNeedReq = true;
        }

        // The base class builds the outer frame, and the headline layout is inflated into
        // mLayoutBody and attached to it.
        mView = super.onCreateView(inflater, container, bundle);
        mContentView = inflater.inflate(R.layout.u_biz_fragment_home_headline,mLayoutBody, true);
        pageEvent(JUMP_URL);
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Skipped for a reused view, so listeners are not attached a second time.
        if(mbNeedReq){
            mPullLayout = (HomeHeadlinePullToRefreshLayout) mContentView.findViewById(R.id.u_biz_home_headline_pull_refresh);
            mPullLayout.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<HomeHeadlineContainerLayout>() {
                @Override
                public void onRefresh(PullToRefreshBase<HomeHeadlineContainerLayout> pullToRefreshBase) {
                    refreshRequest();
                }
            });
            mHomeHeadlineHeadView = (HomeHeadlineHeadView) mContentView.findViewById(R.id.u_biz_home_headline_head);
            mHomeTabPageIndicator = (HomeTabPageIndicator) mContentView.findViewById(R.id.u_biz_headline_tab_indicator);
            mViewPager = (ViewPager) mContentView.findViewById(R.id.u_biz_home_headline_viewpager);
            mHomeTabPageIndicator.setmMaxTabsInFront(mMaxTabsInFront);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Switching to a different page ends any pull refresh in progress; reselecting
                    // the same index leaves it running.
                    if(mLastItem != i) {
                        mPullLayout.onRefreshComplete();
                    }
                    mLastItem = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }

    }

    @Override
    public void initData() {
        super.initData();
        if(mbNeedReq){
            // The first load shows the progress view, unlike a pull refresh.
            requestLatestData(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so the search action is the only entry.
        menu.clear();
        // Item id 2 is the one onOptionsItemSelected matches to open search.
        menu.add(0, 2, 0, R.string.u_biz_search).setIcon(R.drawable.u_biz_search_outter)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                // Records a statistics event before starting the search screen.
                MGVegetaGlass.instance().event("10031");
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchAct.class);
                startActivity(intent);
                break;
        }
        // Reports every item as handled, whatever its id.
        return true;
    }

    /**
     * Set while a request is outstanding; requestLatestData returns at once while it is set.
     */
    boolean mIsLoading;

    /**
     * Set by a pull refresh; notifyPageAdapter reads it to reload the page the user is on, then
     * clears it.
     */
    private boolean isRefresh;

    private void refreshRequest(){
        isRefresh = true;
        // Drops the previous network result before the new request starts.
        mRequestResult = null;
        requestLatestData(false);
    }

    private HomeData mRequestResult;
    private HomeData mCacheResult;
    /**
     * True when the view tree was just built or after a failed request, and gates setup in
     * initView and the first request in initData.
     */
    private boolean mbNeedReq = false;
    private boolean mbReCreated = false;
    /**
     * Set once a network call fails, so a later cache callback knows to display the stored data.
     */
    private boolean mbFailed = false;
    /**
     * Set by the first cache callback; any later cache callback returns without displaying.
     */
    private boolean mbCacheFound = false;
    /**
     * Only one request at a time; a call while mIsLoading is set is ignored. Both callbacks clear
     * the flag before the isNotSafe check. isShowProgress is false for pull-to-refresh, which shows
     * its own indicator.
     */
    private void requestLatestData(final boolean isShowProgress){
        if(mIsLoading){
            return;
        }
        mIsLoading = true;
        if (isShowProgress) {
            showProgress();
        }
        hideErrorView();
        hideEmptyView();


        HomeApi.getHomeList(new UICallback<HomeData>() {
            @Override
            public void onSuccess(HomeData response) {
                // Stored and the loading flag cleared before the isNotSafe check, so the result is
                // kept and new requests are allowed even when no views are updated.
                mRequestResult = response;
                mIsLoading = false;
                if (isNotSafe()) return;
                mPullLayout.onRefreshComplete();
                hideProgress();
                hideErrorView();
                hideEmptyView();
                setHeadViewData(mRequestResult);
                notifyPageAdapter(mRequestResult);

            }

            @Override
            public void onFailure(int i, String s) {
                mIsLoading = false;
                if (isNotSafe()) return;
                mPullLayout.onRefreshComplete();
                showErrorView();
                hideProgress();
                hideEmptyView();
                // Setting mbNeedReq and nulling mView make the next onCreateView build a new view
                // tree and request again.
                mbNeedReq = true;
                mView = null;
                synchronized (mFailedLock) {
                    mbFailed = true;
                }
                // If the cache callback already ran, its data replaces the error view; if not, the
                // error stays up until onGetDataDone shows the stored data.
                synchronized (mCachedLock) {
                    if (mbCacheFound) {
                        if (mCacheResult != null) {
                            hideErrorView();
                            setHeadViewData(mCacheResult);
                            notifyPageAdapter(mCacheResult);
                        } else {
                            showErrorView();
                        }
                        mLayoutBody.setVisibility(View.VISIBLE);
                    } else {
                        showErrorView();
                    }
                }
            }
        }, new CacheCallback<HomeData>() {
            @Override
            public void onGetDataDone(HomeData storedData, String s) {
                // Assigned before the lock check, so a repeat callback still updates mCacheResult
                // even though it returns before displaying it.
                mCacheResult = storedData;
                synchronized(mCachedLock) {
                    if (mbCacheFound) {
                        return;
                    }
                    mbCacheFound = true;
                }
                synchronized (mFailedLock) {
                    // Displays the stored data only if the network call has already failed; if the
                    // failure comes later, onFailure displays it instead.
                    if (mbFailed) {
                        hideErrorView();
                        setHeadViewData(mCacheResult);
                        notifyPageAdapter(mCacheResult);
                    }
                }
            }
        });

    }



    private void setHeadViewData(HomeData datas) {
        mHomeHeadlineHeadView.setData(datas.getResult().getSubject(),datas.getResult().getExpress());
    }

    /**
     * A null result is ignored. The first call for each pager creates the adapter and binds the indicator; later
     * calls only replace the category list and refresh the tabs.
     */
    private void notifyPageAdapter(HomeData datas){
        if (datas == null) {
            return;
        }
        // Read before the adapter may be replaced, so a refresh reloads the page the user was
        // viewing.
        int lastItem = mViewPager.getCurrentItem();
        // A new adapter is also made when the pager holds a different adapter, and the indicator
        // is then bound to the pager again.
        if (mPageAdapter == null || mViewPager.getAdapter() != mPageAdapter) {
            mPageAdapter = new HomeNewsListPageAdapter(getChildFragmentManager());
            mPageAdapter.setData(datas.getResult().getNewsCate());

            if(mViewPager != null) {
                try {
                    mViewPager.setAdapter(mPageAdapter);
                } catch (IllegalArgumentException ignore) {
                    ignore.printStackTrace();
                }
            }
            mHomeTabPageIndicator.setViewPager(mViewPager);
        } else {
            // With the adapter already in place, only the category list is replaced and the tabs
            // are redrawn.
            mPageAdapter.setData(datas.getResult().getNewsCate());
            mHomeTabPageIndicator.notifyDataSetChanged();
        }

        if (isRefresh) {
            // Each position's fragment is obtained from the adapter, but requestInit runs only on
            // the one at lastItem; with 5 categories and lastItem 2, only fragment 2 reloads.
            for (int i = 0 ;i < datas.getResult().getNewsCate().size(); i++) {
                HomeNewsListFragment fragment =
                        (HomeNewsListFragment) mPageAdapter.instantiateItem(mViewPager, i);
                if(fragment != null && lastItem == i){
                    fragment.requestInit();
                }
            }

            isRefresh = false;
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    HashMap<String, String> param = new HashMap<>();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
    }

    @Override
    protected void onReloaded() {
        // Retry from the base class reload hook, showing the progress view as on the first load.
        requestLatestData(true);
    }

    private void checkNotification() {
        boolean isOpen = NotificationsUtils.isNotificationEnabled(getActivity());
        if (!isOpen) {
            showDialog();
        }
    }

    private void showDialog(){
        // The counter is read under the prefix plus the version string.
        int times = MGPreferenceManager.instance().getInt(
                POP_DIALOG_TIMES + NotificationsUtils.getVersion(getActivity()));
        if (times < NOTIFY_TIMES) {
            MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(getActivity());
            dialog = builder.build();

            View dialogView = View.inflate(getActivity(),
                    R.layout.u_biz_notification_dialog,null);
            TextView cancel = (TextView) dialogView.findViewById(R.id.u_biz_notification_cancel);
            TextView open = (TextView) dialogView.findViewById(R.id.u_biz_notification_open);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Above API level 21 it first opens the per-app notification screen by
                    // component name, passing app_package and app_uid; any exception falls back to
                    // the app details page.
                    if (Build.VERSION.SDK_INT > 21) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.android.settings",
                                    "com.android.settings.Settings$AppNotificationSettingsActivity");
                            intent.putExtra("app_package", getActivity().getPackageName());
                            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openDetailSettings();
                        }
                    } else {

                        openDetailSettings();
                    }
                }
            });
            // Not cancelable, so it closes only through one of the two buttons or through
            // onResume.
            dialog.setCancelable(false);
            dialog.setContentView(dialogView);
            dialog.show();
            // The count is raised after showing, so a stored 1 becomes 2.
            MGPreferenceManager.instance().setInt(
                    POP_DIALOG_TIMES + NotificationsUtils.getVersion(getActivity()), ++times);

        }
    }

    /**
     * Tries the app details settings page, then the general settings screen, and shows a toast
     * hint if both fail to start.
     */
    private void openDetailSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                PinkToast.makeText(getActivity(), getString(R.string.u_biz_home_not_notifi_hint),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
