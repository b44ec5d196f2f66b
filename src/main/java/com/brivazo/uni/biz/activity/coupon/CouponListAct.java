/*
 * Shows a paged list of the user's coupons and, when the entrance query parameter equals ORDER,
 * lets the user pick one and hands it back to the caller. initParams reads the launch URI first,
 * because initView and initData branch on the entrance and the preselected coupon id. initReq
 * clears the paging state and loads the first page, and requestMore appends further pages until a
 * response reports the end. The shared isRequesting flag keeps a pull-to-refresh, an error reload
 * or a scroll to the end from starting a second request while one is pending. Picking a coupon
 * from the adapter, or tapping the header row to choose none, finishes with RESULT_OK and the
 * entity, or null, under USED_COUPON.
 */
package com.brivazo.uni.biz.activity.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.coupon.CouponAdapter;
import com.brivazo.uni.biz.api.CouponApi;
import com.brivazo.uni.biz.data.coupon.CouponEntity;
import com.brivazo.uni.biz.data.coupon.CouponListData;
import com.brivazo.uni.biz.data.coupon.CouponListEntity;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表页
 *
 */
public class CouponListAct extends UniBaseAct {

    /**
     * Route of this page, also passed to pageEvent in onCreate.
     */
    public static String JUMP_URL = "uni://couponList";
    /**
     * Query parameter names read from the launch URI in initParams.
     */
    public static String COUPON_ENTRANCE = "couponEntrance";
    public static String PAY_PRICE = "payPrice";
    public static String ORDER_COOPTYPE = "orderCoopType";
    public static String COUPON_ID = "couponId";

    /**
     * Converted from 7.5dp to pixels once, when the class loads.
     */
    private static final int LIST_DIVIDER_HEIGHT = ScreenTools.instance().dip2px(7.5f);
    /**
     * Entrance values: MINE is used when the parameter is missing or empty and gives the read-only
     * title, while ORDER turns on selection and the header row.
     */
    public static final String MINE = "1";
    public static final String ORDER = "2";
    /**
     * Intent extra key for the returned CouponEntity, which is null when the user chooses no
     * coupon.
     */
    public static final String USED_COUPON = "used_coupon";
    private UniListView mUniListView;
    private EmptyView mEmptyView;
    /**
     * Paging cursor: initReq clears it, each request sends it, and each successful response
     * replaces it.
     */
    private String mbook;
    /**
     * True while a getCouponList call is pending; initReq and requestMore return early while it is
     * set.
     */
    private boolean isRequesting;
    private boolean mIsEnd;
    /**
     * Entries gathered across pages; the adapter gets this same list after every successful page.
     */
    private List<CouponEntity> mList;
    private CouponAdapter mAdapter;
    private String payPrice;
    private String couponEntrance;
    private String orderType;
    /**
     * Currently chosen coupon id, where empty means none; it sets the selected state of the header
     * button.
     */
    private String mCouponId;
    private View unSelectedBtn;
    private CouponEntity mEntity;
    private View header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Params must come first because initView reads couponEntrance and mCouponId, and initData
        // needs the list view that initView creates.
        initParams();
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initData() {
        isRequesting = false;
        mList = new ArrayList<CouponEntity>();
        mAdapter = new CouponAdapter(this);
        mAdapter.setListener(new CouponAdapter.CouponListener() {
            @Override
            public void onSelectId(CouponEntity entity) {
                // A null entity maps to an empty id, and confirm then closes the page at once, so
                // one tap both selects and returns.
                mEntity = entity;
                mCouponId = entity != null ? entity.getCouponId() : "";
                // unSelectedBtn exists only in ORDER mode.
                if (unSelectedBtn != null) {
                    unSelectedBtn.setSelected(TextUtils.isEmpty(mCouponId));
                }
                confirm();
            }
        });
        mUniListView.setAdapter(mAdapter);
        // Passing the current id lets the adapter mark the coupon preselected through the URI.
        mAdapter.setCouldSelect(couponEntrance.equals(ORDER));
        mAdapter.setCouponId(mCouponId);
        initReq(true);
    }

    private void confirm() {
        Intent i = new Intent();
        i.putExtra(USED_COUPON, mEntity);
        // The event fires only when a coupon was really chosen and is tagged with the order type.
        if (!TextUtils.isEmpty(mCouponId)) {
            MGVegetaGlass.instance().event(
                    "10010", "couponType", orderType);
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The info item appears only when the welcome data has a coupon guide URL; its id 2 is
    	// matched in onOptionsItemSelected.
    	if (!WelcomeManager.getInstance().getWelcomeBizData().getResult().getCouponGuideUrl().isEmpty()) {
            menu.add(0, 2, 0, R.string.u_biz_notice)
                    .setIcon(R.drawable.u_biz_icon_info)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return true;
    	}
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case 2:
            setCouponInfoClicked();
            break;
        }
        return true;
    }

    private void setCouponInfoClicked() {
        MGVegetaGlass.instance().event("10011");
        Uni2Act.toUriAct(CouponListAct.this, WelcomeManager.getInstance().getWelcomeBizData().getResult().getCouponGuideUrl());
    }

    private void initView() {
        // Any entrance other than MINE gets the selection title.
        setTitle(getString(couponEntrance.equals(MINE) ? R.string.u_biz_my_coupon
                : R.string.u_biz_select_coupon));
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_coupon_list,
                mBodyLayout);
        mUniListView = (UniListView) getView(R.id.u_biz_list);
        // With the divider drawable removed, the divider height still spaces the rows.
        mUniListView.getRefreshableView().setDivider(null);
        mUniListView.getRefreshableView().setDividerHeight(
                LIST_DIVIDER_HEIGHT);
        mUniListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-to-refresh reloads from the first page without the full-screen
                        // progress.
                        initReq(false);
                    }
                });

        mUniListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        requestMore();
                    }
                });
        mEmptyView = new EmptyView(this);
        mEmptyView.setEmptyIcon(R.drawable.u_biz_icon_coupon_empty);
        mEmptyView
                .setEmptyText(getString(R.string.u_biz_has_no_coupon), "");
        mUniListView.setEmptyView(mEmptyView);
        // The list stays hidden until the first response, success or failure, makes it visible.
        mUniListView.setVisibility(View.GONE);

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // After an error, reloading starts again from the first page and shows progress.
                initReq(true);
            }
        });

        // In ORDER mode a header row offers "no coupon": tapping it clears the adapter's selection
        // and returns a null entity.
        if (couponEntrance.equals(ORDER)) {
            header = View.inflate(this, R.layout.u_biz_view_coupon_header, null);
            unSelectedBtn = header.findViewById(R.id.u_biz_select);
            unSelectedBtn.setSelected(TextUtils.isEmpty(mCouponId));
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.cleanSelectStatus();
                    unSelectedBtn.setSelected(true);
                    mEntity = null;
                    mCouponId = "";
                    Intent i = new Intent();
                    i.putExtra(USED_COUPON, mEntity);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
            mUniListView.getRefreshableView().addHeaderView(header);
        }
    }

    private void requestMore() {
        // Scrolling to the end does nothing while a page is loading or after the last page.
        if (isRequesting || mIsEnd) {
            return;
        }
        request();
    }

    private void initReq(boolean isFirst) {
        // A refresh during a load is dropped, so the list and cursor are not reset under a pending
        // request.
        if (isRequesting) {
            return;
        }
        // The cursor, list and end flag are reset, so the next response starts the list afresh.
        mbook = "";
        mList.clear();
        mIsEnd = false;
        mUniListView.hideMGFootView();
        // Only the first load and the error reload pass true and show the progress view.
        if (isFirst) {
            showProgress();
        }
        request();
    }

    private void request() {
        hideEmptyView();
        hideErrorView();
        isRequesting = true;
        CouponApi.getCouponList(mbook, payPrice, orderType, couponEntrance,
                new IUniRequestCallback<CouponListData>() {
                    @Override
                    public void onSuccess(CouponListData couponListData) {
                        // When isNotSafe() is true the response is dropped without touching views
                        // or clearing isRequesting.
                        if (isNotSafe()) {
                            return;
                        }
                        mUniListView.onRefreshComplete();
                        mUniListView.setVisibility(View.VISIBLE);
                        isRequesting = false;
                        hideProgress();
                        CouponListEntity ce = couponListData.getResult();
                        // Pages are appended, so a first page of 10 followed by one of 8 shows 18
                        // rows; initReq's clear makes a refresh start again from 0.
                        mList.addAll(ce.getList());
                        mAdapter.setData(mList);
                        mbook = ce.getMbook();
                        mIsEnd = ce.isEnd();
                        // The load-more footer shows only while more pages remain.
                        if (mIsEnd) {
                            mUniListView.hideMGFootView();
                        } else {
                            mUniListView.showMGFootView();
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (isNotSafe()) {
                            return;
                        }
                        mUniListView.onRefreshComplete();
                        mUniListView.setVisibility(View.VISIBLE);
                        isRequesting = false;
                        hideProgress();
                        // Rows already loaded stay in mList while the error view is shown.
                        showErrorView();
                    }
                });
    }

    private void initParams() {
        // Calls finish() unless PageIdentityHelperUtil.targetAct accepts this activity with
        // argument 2.
        if (!PageIdentityHelperUtil.targetAct(this, 2)) {
            finish();
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Each parameter passes through getNonNullString, and an empty entrance falls back to
            // MINE.
            couponEntrance = StringUtil.getNonNullString(uri
                    .getQueryParameter(COUPON_ENTRANCE));
            couponEntrance = couponEntrance.isEmpty() ? MINE : couponEntrance;
            payPrice = StringUtil.getNonNullString(uri
                    .getQueryParameter(PAY_PRICE));

            orderType = StringUtil.getNonNullString(uri
                    .getQueryParameter(ORDER_COOPTYPE));
            mCouponId = StringUtil.getNonNullString(uri
                    .getQueryParameter(COUPON_ID));
        }
    }
}
