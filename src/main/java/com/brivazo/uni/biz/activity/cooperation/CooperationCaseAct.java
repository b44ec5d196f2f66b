/*
 * Lists cooperation cases page by page, using an mbook cursor. It fetches either the general list
 * or, when a userId is in the deep link, one brand's cases. initData records a first-launch flag
 * in ACache and starts initReq, which resets paging before requestData picks the matching
 * CooperationApi call. The shared callback appends each network page. Each CacheCallback stores
 * the first cached response, and that cache stands in for the first page when the network fails.
 * mIsFailed and mCacheCooperationCaseData are shared between these callbacks under a class-level
 * lock.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CoopCaseAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CooperationCaseData;
import com.brivazo.uni.biz.manager.ACache;
import com.brivazo.uni.biz.widget.UniListView;

import java.util.ArrayList;

public class CooperationCaseAct extends UniBaseAct {
    private static final int LIST_DIVIDER_HEIGHT = 0;
    public static String JUMP_URL = "uni://cooperationCaseAct";
    private View mContentView;
    /**
     * One query key is used both to build the link in toCoopCaseAct and to read it in initParams.
     */
    private static String USER_ID ="userId";
    private UniListView mUniListView;
    private CoopCaseAdapter mAdapter;
    /**
     * Paging cursor from the last response. Null means the next request fetches the first page.
     */
    private String mbook;
    private boolean mIsEnd;
    private boolean mIsLoading = false;
    private ArrayList<CooperationCaseData.CoopCaseEntity> mData = new ArrayList<CooperationCaseData.CoopCaseEntity>();
    private CooperationCaseData mCacheCooperationCaseData;
    private boolean mIsFailed = false;
    /**
     * True only on a run where ACache held no flag or held "true". Without a cache, it decides
     * whether a failure shows the error view.
     */
    private boolean isFirstLaunch = false;
    private String mUid;

    public static void toCoopCaseAct(Activity activity,String userId){
        // A non-empty userId switches the screen to brand mode.
        String url = JUMP_URL+"?"+USER_ID+"="+userId;
        Uni2Act.toUriAct(activity ,url);
    }

    @Override
    protected void onReloaded() {
        requestData();
    }

    private UICallback<CooperationCaseData> callback = new UICallback<CooperationCaseData>() {
        @Override
        public void onSuccess(CooperationCaseData cooperationCaseData) {
            CooperationCaseData.CaseListModel result = null;
            // A null response leads to fillData(null), which only updates the footer and the empty
            // state.
            if (cooperationCaseData != null) {
                result = cooperationCaseData.getResult();
            }
            if (!isNotSafe()) {
                hideProgress();
                mIsLoading = false;
                fillData(result);
                mUniListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            hideProgress();
            mIsLoading = false;
            // The lock is shared with the cache callbacks, so the failure flag and the cached data
            // are checked together. Cache is used only for the first page: with a cursor set,
            // fillData(null) keeps the rows already shown, e.g. a failed page 2 leaves page 1
            // intact.
            synchronized (CooperationCaseAct.class) {
                mIsFailed = true;
                if (mCacheCooperationCaseData != null) {
                    hideErrorView();
                    fillData(mbook == null ? mCacheCooperationCaseData.getResult() : null);
                } else {
                    if (isFirstLaunch) {
                        showErrorView();
                    }
                }
            }
            mUniListView.hideMGFootView();
            mUniListView.onRefreshComplete();
        }
    };

    /**
     * Appends the page to mData, passes that same list to the adapter, and advances the cursor and
     * end flag. The footer then reflects mIsEnd, and the empty view shows when the adapter has no
     * rows.
     */
    private void fillData(CooperationCaseData.CaseListModel result) {
        if (result != null) {
            mData.addAll(result.getCaseArray());
            mAdapter.setData(mData);
            mbook = result.getMbook();
            mIsEnd = result.isEnd();
        }
        if (mIsEnd) {
            mUniListView.hideMGFootView();
        } else {
            mUniListView.showMGFootView();
        }
        if (mAdapter.getCount() < 1) {
            showEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    private void initData() {
        // The flag is stored as a string. A missing value or "true" marks a first launch, and
        // "false" is written right away so later opens see it as false.
        String isFirst = ACache.get(this).getAsString("isFirstLaunch");
        if (isFirst == null || isFirst.equals("true")) {
            isFirstLaunch = true;
            ACache.get(this).put("isFirstLaunch", "false");
        }
        showProgress();
        initReq();
    }

    private void initView() {
        // An empty uid means the general list title. Otherwise the brand title is shown.
        if (TextUtils.isEmpty(mUid)) {
            setTitle(getString(R.string.u_biz_cooperation_case));
        } else {
            setTitle(getString(R.string.u_biz_brand_case));
        }
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_cooperation_case, mBodyLayout, true);
        mUniListView = (UniListView) mContentView.findViewById(R.id.u_biz_brand_list);
        // 去掉listView各项的下划线
        mUniListView.getRefreshableView().setDivider(null);
        mUniListView.getRefreshableView().setDividerHeight(ScreenTools.instance(this).dip2px(LIST_DIVIDER_HEIGHT));
        // Pull-to-refresh restarts from the first page.
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                initReq();
            }
        });
        mUniListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Reaching the last row loads the next page unless the server reported the end.
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mIsEnd)
                    requestMore();
            }
        });
        mAdapter = new CoopCaseAdapter(this);
        mUniListView.setAdapter(mAdapter);
        mUniListView.hideMGFootView();
        // Reload runs initData again, which rechecks the first-launch flag and shows progress.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
        setEmptyText(getString(R.string.u_biz_cooperation_brand_case_empty), "");
    }

    private void requestMore() {
        // Keeps the current cursor, so the next page is appended.
        if (!mIsLoading) {
            requestData();
        }
    }

    private void initReq() {
        // Skipped while a request is in flight, so a reset never mixes with a page still loading.
        // The cursor, end flag and rows are cleared before fetching.
        if (!mIsLoading) {
            mbook = null;
            mIsEnd = false;
            mData.clear();
            requestData();
        }
    }

    private void requestData() {
        // Clears the failure flag for this attempt. A null mbook asks for the first page.
        mIsFailed = false;
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();
        if(TextUtils.isEmpty(mUid)){
            CooperationApi.getCoopCase(mbook, callback, new CacheCallback<CooperationCaseData>() {

                @Override
                public void onGetDataDone(CooperationCaseData cooperationCaseData, String s) {
                    // Only the first cached response is kept, and later ones are ignored. If the
                    // network has already failed, the cache fills the list now. Otherwise
                    // onFailure uses it if the network fails later.
                    if (mCacheCooperationCaseData == null) {
                        synchronized (CooperationCaseAct.class) {
                            mCacheCooperationCaseData = cooperationCaseData;
                            if (mIsFailed && mCacheCooperationCaseData != null) {
                                hideErrorView();
                                fillData(mCacheCooperationCaseData.getResult());
                            }
                        }
                    }
                }
            });
        }else{
            CooperationApi.getBrandCase(mUid,mbook, callback, new CacheCallback<CooperationCaseData>() {

                @Override
                public void onGetDataDone(CooperationCaseData cooperationCaseData, String s) {
                    if (mCacheCooperationCaseData == null) {
                        synchronized (CooperationCaseAct.class) {
                            mCacheCooperationCaseData = cooperationCaseData;
                            // Unlike the general list, a brand cache arrival also clears
                            // isFirstLaunch.
                            isFirstLaunch = false;
                            if (mIsFailed && mCacheCooperationCaseData != null) {
                                hideErrorView();
                                fillData(mCacheCooperationCaseData.getResult());
                            }
                        }
                    }
                }
            });
        }
    }

    private void initParams(){
        Uri uri = getIntent().getData();
        // userId from the deep link. An absent or empty value selects the general case list.
        mUid = uri.getQueryParameter(USER_ID);
    }
}
