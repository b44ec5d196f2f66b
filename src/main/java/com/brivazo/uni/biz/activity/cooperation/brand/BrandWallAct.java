/*
 * Shows the brand wall as a three-column pull-to-refresh grid that loads pages by cursor through
 * CooperationApi.getBrandWall. Each request reports a network result and cached data through
 * separate callbacks. fillData appends a page, stores the next cursor and end flag, and sets the
 * footer. initReq clears the list and cursor to fetch a fresh first page, while requestMore keeps
 * them and fetches the next page. Pull-to-refresh, the identity-selected bus event and
 * follow-status events call initReq; reaching the last item calls requestMore, and mIsLoading
 * blocks a second request while one is in flight.
 */
package com.brivazo.uni.biz.activity.cooperation.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.brand.BrandWallAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.brand.BrandCollectData;
import com.brivazo.uni.biz.data.cooperation.brand.BrandEntity;
import com.brivazo.uni.biz.data.cooperation.brand.BrandModel;
import com.brivazo.uni.biz.data.cooperation.brand.BrandWallData;
import com.brivazo.uni.biz.manager.ACache;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.UniGridView;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class BrandWallAct extends UniBaseAct {
    private PullToRefreshGridView       list;
    private UniGridView                 mUniGridView;
    private BrandWallAdapter            mAdapter;
    private View                        mContentView;
    public  static String               JUMP_URL           = "uni://brandWall";

    /**
     * First cached page seen by the cache callback. It is kept so that a later network failure can
     * still fill an empty list from it.
     */
    private BrandWallData               mCacheBrandWallData;
    private ArrayList<BrandEntity>      mData;
    /**
     * Cursor for the next page; null asks for the first page.
     */
    private String                      mbook;
    private boolean                     mIsEnd;
    private boolean                     mIsLoading         = false;
    /**
     * Set when the network call fails, so that the cache callback, if it runs later, knows it must
     * fill the list itself.
     */
    private boolean                     mIsFailed          = false;
    /**
     * When true, a network failure with no usable cache shows the error view. The cache callback
     * clears it.
     */
    private boolean                     isFirstLaunch      = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent();
    }


    private void initData() {
        // A missing key or "true" marks this as a first launch and writes "false", so later
        // openings read "false" and leave the flag off.
        String isFirst = ACache.get(this).getAsString("isFirstLaunch");
        if (isFirst == null || isFirst.equals("true")) {
            isFirstLaunch = true;
            ACache.get(this).put("isFirstLaunch", "false");
        }
        // The adapter wraps mData and fillData appends into that same list, so initReq's clear
        // empties what the grid shows.
        mData = new ArrayList<>();
        mAdapter = new BrandWallAdapter(this, mData);
        mUniGridView.setNewAdapter(mAdapter);
        showProgress();
        initReq();
    }

    private void collectAll() {
        for (BrandEntity data : mData) {
            data.setCollectStatus(true);
        }
    }

    @Override
    protected void onReloaded() {
        // Retries with the current cursor and list, without the reset that initReq does.
        requestData();
    }


    private void collectOne(String id) {
        for (BrandEntity data : mData) {
            if (data.getBrandId().equals(id)) {
                data.setCollectStatus(true);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }

    private void collectAllClicked() {
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(this);
        } else {
            showProgress();
            CooperationApi.collectBrandAll(new IUniRequestCallback<BrandCollectData>() {
                @Override
                public void onSuccess(BrandCollectData mgBaseData) {
                    MGVegetaGlass.instance().event("1018");
                    BizBusUtil.sendFollowStatusData(mgBaseData.getResult().getCount());
                    if (!isNotSafe()) {
                        hideProgress();
                        collectAll();
                        mUniGridView.notifyDataChanged();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (!isNotSafe()) {
                        hideProgress();
                        mUniGridView.notifyDataChanged();
                    }
                }
            });
        }
    }

    private void initView() {
        setTitle(getString(R.string.u_biz_brand_wall));
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_brand_wall, mBodyLayout, true);

        mUniGridView = (UniGridView) mContentView.findViewById(R.id.u_biz_gridview);
        mUniGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initReq();
            }
        });
        mUniGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Asks for more only while the last page has not been reached; requestMore also
                // ignores the call during a load.
                if (!mIsEnd) {
                    requestMore();
                }
            }
        });

        mUniGridView.setNumColumns(3);

        // Hidden until the first network callback, success or failure, makes it visible.
        mBodyLayout.setVisibility(View.INVISIBLE);
    }

    private void initReq() {
        // Skipped while a request is in flight, so a refresh during loading neither clears the
        // list nor sends a second request.
        if (!mIsLoading) {
            mbook = null;
            mIsEnd = false;
            mData.clear();
            requestData();
        }
    }

    private void requestMore() {
        // This shows the footer and intercepts touches until fillData re-enables them. On failure,
        // the footer is hidden and touches are released.
        if (!mIsLoading) {
            mUniGridView.showMGFootView();
            enableInterceptTouch();
            requestData();
        }
    }

    private void initParams() {

    }

    private void requestData() {
        // The failure flag is reset before each request, so the cache callback cannot act on a
        // failure from an earlier request.
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();
        mIsFailed = false;
        CooperationApi.getBrandWall(mbook, new UICallback<BrandWallData>() {
                                        @Override
                                        public void onSuccess(BrandWallData brandWalldata) {
                                            if (!isNotSafe()) {
                                                mBodyLayout.setVisibility(View.VISIBLE);
                                                hideProgress();
                                                mIsLoading = false;
                                                fillData(brandWalldata);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            if (!isNotSafe()) {
                                                mBodyLayout.setVisibility(View.VISIBLE);
                                                hideProgress();
                                                mIsLoading = false;
                                                mUniGridView.hideMGFootView();
                                                mUniGridView.onRefreshComplete();
                                                disEnableInterceptTouch();
                                                // The failure and cache callbacks both lock the
                                                // class object, and whichever runs second fills the
                                                // list from cache. If the failure comes first with
                                                // no cache, mIsFailed lets the cache callback fill
                                                // later. If the cache is already held and the list
                                                // is empty, the failure fills from it.
                                                synchronized (BrandWallAct.class) {
                                                    mIsFailed = true;
                                                    // Cached data is used only when the list is empty.
                                                    // When items are already loaded, the failure just
                                                    // ends the refresh and keeps them.
                                                    if (mCacheBrandWallData != null && mData.isEmpty()) {
                                                        fillData(mCacheBrandWallData);
                                                        hideErrorView();
                                                    } else if (isFirstLaunch) {
                                                        showErrorView();
                                                    }
                                                }
                                            }
                                        }
                                    },
                new CacheCallback<BrandWallData>() {
                    @Override
                    public void onGetDataDone(BrandWallData brandWallData, String dataFrom) {
                        // Only the first cached result is kept; later cache deliveries are
                        // ignored.
                        if (mCacheBrandWallData == null) {
                            synchronized (BrandWallAct.class) {
                                // Once cached data exists, a failure no longer shows the error
                                // view, because the isFirstLaunch branch cannot be reached.
                                isFirstLaunch = false;
                                hideErrorView();
                                mCacheBrandWallData = brandWallData;
                                // Fills only if the network failure has already happened and left
                                // the list empty. Otherwise the pending network callback handles
                                // the display.
                                if (mIsFailed && mCacheBrandWallData != null && mData.isEmpty()) {
                                    fillData(mCacheBrandWallData);
                                }
                            }
                        }

                    }
                }
        );
    }

    private void fillData(BrandWallData brandWallData) {
        BrandModel model = brandWallData.getResult();
        // Appends rather than replaces, which is why initReq clears mData before a first-page
        // request.
        mData.addAll(model.getBrandArray());
        mAdapter.setData(mData);

        mUniGridView.notifyDataChanged();

        // A response with isEnd false stores its cursor and shows the footer, and the next
        // last-item event sends that cursor. With isEnd true the footer is hidden and
        // onLastItemVisible stops requesting.
        mbook = model.getMbook();
        mIsEnd = model.isEnd();
        mUniGridView.hideMGFootView();
        if (mIsEnd) {
            mUniGridView.hideMGFootView();
        } else {
            mUniGridView.showMGFootView();
        }
        // Releases the touch interception that requestMore turned on, and ends any pull-to-refresh
        // animation.
        disEnableInterceptTouch();
        mUniGridView.onRefreshComplete();
    }


    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only ACTION_IDENTITY_SELECTED has an effect: it scrolls to the top and reloads from the
        // first page. Other action codes are ignored.
        switch (action) {

            case BusData.ACTION_IDENTITY_SELECTED:
                if (null != mUniGridView) {
                    mUniGridView.getRefreshableView().smoothScrollToPosition(0);
                }
                initReq();
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onFollowStatusChanged(BizBusUtil.FollowStatusInfo statusInfo) {

        // Reloads only for non-null events that arrive while another activity is current. Events
        // that arrive while this screen is in front leave the list as it is.
        if (statusInfo != null && getCurrentActivity() != this) {
            if (null != mUniGridView) {
                mUniGridView.getRefreshableView().smoothScrollToPosition(0);
            }
            initReq();
        }
    }
}
