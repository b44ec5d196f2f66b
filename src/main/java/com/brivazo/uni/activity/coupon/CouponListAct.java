/*
 * Lists the user's coupons in a paged pull-to-refresh list, either for browsing (entrance MINE) or
 * for choosing one for an order (entrance ORDER). onCreate reads the URI parameters first, then
 * builds the views, then sets up the adapter and sends the first request; initView and initData
 * both depend on the parsed couponEntrance and mCouponId. Paging state is shared by initReq,
 * requestMore and request through mbook, mIsEnd and isRequesting: initReq resets the cursor and
 * list, and request appends each page and stores the next cursor. Picking a coupon, or picking the
 * "no coupon" header, returns the choice as a USED_COUPON extra through setResult and closes the
 * page.
 */
package com.brivazo.uni.activity.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.coupon.CouponAdapter;
import com.brivazo.uni.api.CouponApi;
import com.brivazo.uni.data.coupon.CouponEntity;
import com.brivazo.uni.data.coupon.CouponListData;
import com.brivazo.uni.data.coupon.CouponListEntity;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择列表
 */
public class CouponListAct extends UniBaseAct
{
    /**
     * Values of the couponEntrance query parameter; MINE is the default, and ORDER turns on
     * selection and the "no coupon" header row.
     */
    public static final String MINE = "1";
    public static final String ORDER = "2";

    /**
     * Extra key for the chosen CouponEntity returned to the caller; the value is null when the
     * user picked no coupon.
     */
    public static final String USED_COUPON = "used_coupon";


    /**
     * JUMP_URL is reported through pageEvent; the four names after it are the query parameter keys
     * read in initParams.
     */
    public static String JUMP_URL = "uni://couponList";
    public static String COUPON_ENTRANCE = "couponEntrance";
    public static String PAY_PRICE = "payPrice";
    public static String ORDER_COOPTYPE = "orderCoopType";
    public static String COUPON_ID = "couponId";

    /**
     * Computed once when the class loads, converting 7.5dp to pixels for the current screen.
     */
    private static final int LIST_DIVIDER_HEIGHT = ScreenTools.instance().dip2px(7.5f);


    private String couponEntrance = MINE;
    private String payPrice;
    private String orderType;
    /**
     * Paging cursor sent with each request; an empty string asks for the first page, and each
     * response replaces it.
     */
    private String mbook;
    /**
     * Id of the coupon currently chosen; an empty string means none. Its first value comes from
     * the URI, and it is passed to the adapter so that coupon starts marked.
     */
    private String mCouponId;
    private boolean mIsEnd;

    private List<CouponEntity> mList;
    /**
     * Set in request and cleared in both callbacks, so initReq and requestMore cannot start a
     * second request while one is in flight.
     */
    private boolean isRequesting;
    private CouponAdapter mAdapter;

    private UniListView mUniListView;
    private EmptyView mEmptyView;
    private View header;
    private View unSelectedBtn;

    private CouponEntity mEntity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initParams must run first because initView and initData read couponEntrance and
        // mCouponId, and initData needs mUniListView from initView.
        initParams();
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        isRequesting = false;
        mList = new ArrayList<CouponEntity>();
        mAdapter = new CouponAdapter(this);
        mAdapter.setListener(new CouponAdapter.CouponListener()
        {
            @Override
            public void onSelectId(CouponEntity entity)
            {
                mEntity = entity;
                // A null entity maps to an empty id, which marks the header's "no coupon" button
                // as selected.
                mCouponId = entity != null ? entity.getCouponId() : "";
                if (unSelectedBtn != null)
                {
                    // The header exists only for the ORDER entrance, so unSelectedBtn is null
                    // otherwise.
                    unSelectedBtn.setSelected(TextUtils.isEmpty(mCouponId));
                }
                // A selection made in the adapter is confirmed at once, which closes the page.
                confirm();
            }
        });
        mUniListView.setAdapter(mAdapter);
        // Rows can be selected only when the entrance is ORDER.
        mAdapter.setCouldSelect(couponEntrance.equals(ORDER));
        mAdapter.setCouponId(mCouponId);
        initReq(true);
    }

    /**
     * 确认优惠券
     */
    private void confirm()
    {
        Intent intent = new Intent();
        intent.putExtra(USED_COUPON, mEntity);
        // The analytics event with orderType is sent only when an actual coupon was chosen.
        if (!TextUtils.isEmpty(mCouponId))
        {
            MGVegetaGlass.instance().event("10010", "couponType", orderType);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        setTitle(getString(couponEntrance.equals(MINE) ? R.string.my_coupon : R.string.select_coupon));
        LayoutInflater.from(this).inflate(R.layout.act_coupon_list, mBodyLayout);
        // The info button is made visible only when a non-empty guide URL is configured; otherwise
        // its visibility is left unchanged.
        if (!WelcomeManager.getInstance().getWelcomeBizData().getResult().getCouponGuideUrl().isEmpty())
        {
            mRight2Btn.setVisibility(View.VISIBLE);
        }
        mRight2Btn.setImageResource(R.drawable.icon_coupon_info);
        mRight2Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MGVegetaGlass.instance().event("10011");
                Uni2Act.toUriAct(CouponListAct.this,
                        WelcomeManager.getInstance().getWelcomeBizData().getResult().getCouponGuideUrl());
            }
        });
        mUniListView = (UniListView) getView(R.id.list);
        // Removing the divider drawable while keeping its height leaves a blank 7.5dp gap between
        // rows.
        mUniListView.getRefreshableView().setDivider(null);
        mUniListView.getRefreshableView().setDividerHeight(LIST_DIVIDER_HEIGHT);
        mUniListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-to-refresh reloads from the first page without the full-screen progress
                // indicator.
                initReq(false);
            }
        });
        mUniListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                requestMore();
            }
        });
        mEmptyView = new EmptyView(this);
        mEmptyView.setEmptyIcon(R.drawable.icon_coupon_empty);
        mEmptyView.setEmptyText(getString(R.string.has_no_coupon), "");
        mUniListView.setEmptyView(mEmptyView);
        // The list stays hidden until the first response, and both callbacks make it visible.
        mUniListView.setVisibility(View.GONE);
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener()
        {
            @Override
            public void onReload()
            {
                initReq(true);
            }
        });
        if (couponEntrance.equals(ORDER))
        {
            header = View.inflate(this, R.layout.view_coupon_header, null);
            unSelectedBtn = header.findViewById(R.id.select);
            // The "no coupon" mark starts selected when no coupon id came in through the URI.
            unSelectedBtn.setSelected(TextUtils.isEmpty(mCouponId));
            header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clears the adapter's mark and returns a null entity directly rather than
                    // through confirm, so no analytics event is sent.
                    mAdapter.cleanSelectStatus();
                    unSelectedBtn.setSelected(true);
                    mEntity = null;
                    mCouponId = "";
                    Intent intent = new Intent();
                    intent.putExtra(USED_COUPON, mEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mUniListView.getRefreshableView().addHeaderView(header);
        }
    }

    /**
     * 加载更多
     */
    private void requestMore()
    {
        // Loading the next page is skipped while a request is running or after the server has
        // reported the last page.
        if (isRequesting || mIsEnd)
        {
            return;
        }

        request();
    }

    /**
     * 刷新 or 首次进入请求数据
     */
    private void initReq(boolean isFirst)
    {
        // A refresh or reload that arrives during a request is ignored.
        if (isRequesting)
        {
            return;
        }

        // Resetting the cursor and the list makes the next response the first page again.
        mbook = "";
        mList.clear();
        mIsEnd = false;
        mUniListView.hideMGFootView();
        if (isFirst)
        {
            showProgress();
        }
        request();
    }

    private void request()
    {
        hideEmptyView();
        hideErrorView();
        isRequesting = true;
        CouponApi.getCouponList(mbook, payPrice, orderType, couponEntrance, new UICallback<CouponListData>()
        {
            @Override
            public void onSuccess(CouponListData couponListData)
            {
                // All UI work in both callbacks is skipped when isNotSafe() returns true.
                if (!isNotSafe())
                {
                    mUniListView.onRefreshComplete();
                    mUniListView.setVisibility(View.VISIBLE);
                    isRequesting = false;
                    hideProgress();
                    CouponListEntity result = couponListData.getResult();
                    // Pages are appended and the whole list is handed to the adapter; for example,
                    // two pages of 10 give the adapter 20 rows.
                    mList.addAll(result.getList());
                    mAdapter.setData(mList);
                    // The cursor for the next page comes from this response and is sent with the
                    // following request.
                    mbook = result.getMbook();
                    mIsEnd = result.isEnd();
                    // The load-more footer stays visible only while more pages remain.
                    if (mIsEnd)
                    {
                        mUniListView.hideMGFootView();
                    }
                    else
                    {
                        mUniListView.showMGFootView();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s)
            {
                if (!isNotSafe())
                {
                    mUniListView.onRefreshComplete();
                    mUniListView.setVisibility(View.VISIBLE);
                    // On failure mbook and mIsEnd stay unchanged, so a later load-more asks for
                    // the same page again.
                    isRequesting = false;
                    hideProgress();
                    showErrorView();
                }
            }
        });
    }

    /**
     * 初始化通过URL拦截时传递的参数
     */
    private void initParams()
    {
        // The URI is read only when PageIdentityHelperUtil.targrtAct(this, 2) holds. Otherwise
        // couponEntrance stays MINE and the other fields stay null.
        if (PageIdentityHelperUtil.targrtAct(this, 2))
        {
            Uri uri = getIntent().getData();
            if (uri != null)
            {
                couponEntrance = StringUtil.getNonNullString(uri.getQueryParameter(COUPON_ENTRANCE));
                // A missing or empty entrance parameter falls back to MINE.
                couponEntrance = couponEntrance.isEmpty() ? MINE : couponEntrance;
                payPrice = StringUtil.getNonNullString(uri.getQueryParameter(PAY_PRICE));
                orderType = StringUtil.getNonNullString(uri.getQueryParameter(ORDER_COOPTYPE));
                mCouponId = StringUtil.getNonNullString(uri.getQueryParameter(COUPON_ID));
            }
        }
    }
}
