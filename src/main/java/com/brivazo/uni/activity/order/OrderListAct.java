/*
 * Shows the current user's orders as tabs in a pager. onCreate checks the login, reads an optional
 * orderStatus query parameter from the launch URI, and then requestInitData fetches either the
 * reds or the merchants order list, depending on the identity UniUserManager reports. The success
 * callback builds a page adapter seeded with that first response and its tab list, sets up the
 * layout through initView, and selects the tab that matches the requested status. Otto bus events
 * later update tab captions and counts, reload the current list after a status change, and open
 * the cashier desk for a payment action.
 */
package com.brivazo.uni.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.order.OrderListStatePageAdapter;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.OrderListMerchantsData;
import com.brivazo.uni.data.neworder.OrderListRedsData;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.data.neworder.OrderStatusTabData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.fragment.order.OrderListStateFragment;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PaySDKUtil;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

import java.util.List;

public class OrderListAct extends UniBaseAct {
    
    public static final String JUMP_URL = "uni://newOrderList";
    
    private TabLayout mTabIndicator = null;
    private ViewPager mViewPager = null;
    private OrderListStatePageAdapter mAdapter = null;

    /**
     * Status requested at launch: 0 unless the launch URI carries a parseable orderStatus. It is
     * sent with the first request and used to pick the initial tab.
     */
    private int mDefaultOrderStatus = 0;
    /**
     * Set before a list request and cleared in both callbacks, so requestInitData calls made while
     * a request is in flight, such as a reload, are ignored.
     */
    private boolean mIsLoading;

    private int mIndicatorColor;

    private BaseUser mUser = null;
    
    /**
     * Set by the first initView call, so later successful loads only swap the pager's adapter
     * instead of inflating and adding the layout again.
     */
    private boolean mInitCalled;
    
    /**
     * Bus event carrying an order id; onPay opens the cashier desk for that order.
     */
    public static class PayActionInOrderList extends BusUtil.PayActionBase {
        public PayActionInOrderList(String orderId) {
            super(orderId);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.order_title));
        // Identity 1 reads the user from the hot profile and identity 2 from the merchant profile;
        // any other identity leaves mUser null, which closes the screen below.
        if (UniUserManager.getInstance(OrderListAct.this.getApplicationContext()).getIdentity() == 1) {
            mUser = ProfileManager.getInstance().getHotProfile().getResult().getUser();
        } else if (UniUserManager.getInstance(OrderListAct.this.getApplicationContext()).getIdentity() == 2) {
            mUser = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
        }
        
        if (mUser == null || !UniUserManager.getInstance(this).isLogin()) {
            UniToast.makeText(this, getString(R.string.no_login), 1).show();
            finish();
            return;
        }
        
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String status = uri.getQueryParameter("orderStatus");
                if (!TextUtils.isEmpty(status)) {
                    // A non-numeric value such as "abc" throws NumberFormatException, which is
                    // swallowed, so mDefaultOrderStatus stays 0.
                    try {
                        mDefaultOrderStatus = Integer.parseInt(status);
                    } catch (Exception e) {

                    }
                }
            }
        }

        mIndicatorColor = getResources().getColor(R.color.tiffany_color);
        pageEvent();

        requestInitData();
    }
    
    /**
     * Only the first call inflates the content into mBodyLayout and links the tab strip to the
     * pager with setupWithViewPager. Later calls just replace the pager's adapter.
     */
    private void initView(PagerAdapter adapter) {
        if (mInitCalled) {
            mViewPager.setAdapter(adapter);
            return;
        }
        
        mInitCalled = true;
        //inflate content
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_order_list, null, false);
        mBodyLayout.addView(contentView);
        
        mTabIndicator = (TabLayout) contentView.findViewById(R.id.order_tab_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.order_list_pager);
        //adjust title tab color
        int indicatorBgcolor = 0x00000000;
        mTabIndicator.setBackgroundColor(indicatorBgcolor);
        mTabIndicator.setTabTextColors(getResources().getColorStateList(R.color.color_black_tiffniy_selector));
        mViewPager.setAdapter(adapter);
        mTabIndicator.setupWithViewPager(mViewPager);
    }
    
    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Identity 2 loads the merchants list and identity 1 the reds list; for any other identity the
     * progress is hidden again and no request is made.
     */
    private void requestInitData() {
        if (mIsLoading == true) {
            return;
        }
        mIsLoading = true;
        showProgress();
        if (UniUserManager.getInstance(OrderListAct.this.getApplicationContext()).getIdentity() == 2) {
            requestInitDataForMerchants();
        } else if (UniUserManager.getInstance(OrderListAct.this.getApplicationContext()).getIdentity() == 1) {
            requestInitDataForReds();
        } else {
            hideProgress();
        }
    }

    private void requestInitDataForReds() {
        NewOrderApi.getOrderListReds(mDefaultOrderStatus, "",
                new UICallback<OrderListRedsData>() {
                    @Override
                    public void onSuccess(OrderListRedsData t) {
                        mIsLoading = false;
                        hideProgress();
                        hideErrorView();
                        // The flag, progress and error view are reset before this check, so a
                        // finishing or destroyed activity, or a null body, still leaves that state
                        // cleared while nothing is built.
                        if (isNotSafe() || t == null) {
                            return;
                        }
                        // A fresh adapter is built for each successful load and seeded with this
                        // response for the default status, so that page starts with data already
                        // in hand.
                        mAdapter = new OrderListStatePageAdapter(OrderListAct.this, getFragmentManager());
                        mAdapter.setInitData(new OrderListStateFragment.OrderListCommonState(t),
                                mDefaultOrderStatus);
                        List<OrderStatusTabData> tabs = t.getResult().getTabList();
                        mAdapter.updateTabData(tabs);
                        initView(mAdapter);
                        // Maps the status code to its position in the server's tab list, so the
                        // pager opens on the requested status rather than on position 0.
                        int index = OrderStatusManager.getTabIndexOfOrderStatus(tabs, mDefaultOrderStatus);
                        mViewPager.setCurrentItem(index);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mIsLoading = false;
                        hideProgress();
                        // After the error view, onReloaded calls requestInitData again; it can
                        // start because mIsLoading was cleared just above.
                        showErrorView();
                    }
                });
    }

    /**
     * Same flow as requestInitDataForReds, but against the merchants endpoint with
     * OrderListMerchantsData.
     */
    private void requestInitDataForMerchants() {
        NewOrderApi.getOrderListMerchants(mDefaultOrderStatus, "",
                new UICallback<OrderListMerchantsData>() {
                    @Override
                    public void onSuccess(OrderListMerchantsData t) {
                        mIsLoading = false;
                        hideProgress();
                        hideErrorView();
                        if (isNotSafe() || t == null) {
                            return;
                        }
                        mAdapter = new OrderListStatePageAdapter(OrderListAct.this, getFragmentManager());
                        mAdapter.setInitData(new OrderListStateFragment.OrderListCommonState(t),
                                mDefaultOrderStatus);
                        List<OrderStatusTabData> tabs = t.getResult().getTabList();
                        mAdapter.updateTabData(tabs);
                        initView(mAdapter);
                        int index = OrderStatusManager.getTabIndexOfOrderStatus(tabs, mDefaultOrderStatus);
                        mViewPager.setCurrentItem(index);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mIsLoading = false;
                        hideProgress();
                        showErrorView();
                    }
                });
    }
    
    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestInitData();
    }

    @Subscribe
    public void onRefreshTabs(BusUtil.OrderTabInfoUpdate tab) {
        // Events without a tab list are ignored, since refreshTabInfo iterates over the list.
        if (tab == null || tab.mTabDatas == null) {
            return;
        }
        refreshTabInfo(tab.mTabDatas);
    }
    
    @Subscribe
    public void onPay(PayActionInOrderList payaction) {
        // mIsDestroy comes from the base class; together with isFinishing it keeps the cashier
        // desk from opening over a closing screen.
        if (isFinishing() || mIsDestroy || payaction == null) {
            return;
        }
        PaySDKUtil.instance().gotoCashierDesk(this, payaction.mOrderId, payaction);
    }

    /**
     * Passes the tab list to the adapter, then rewrites each caption by position, so entry j
     * labels tab j. A null entry, or a position with no tab, is skipped, and before initView has
     * run (mTabIndicator null) only the adapter is updated.
     */
    private void refreshTabInfo(List<OrderStatusTabData> tabs) {
        if (mAdapter != null) {
            mAdapter.updateTabData(tabs);
        }

        for (int j = 0; j < tabs.size(); j++) {
            OrderStatusTabData tabData = tabs.get(j);
            if (tabData == null) {
                continue;
            }
            if (mTabIndicator != null) {
                TabLayout.Tab tab = mTabIndicator.getTabAt(j);
                if (tab != null) {
                    // The count is appended after two spaces only when it is nonzero: "Unpaid"
                    // with count 3 becomes "Unpaid  3", while count 0 leaves "Unpaid".
                    tab.setText(new StringBuilder()
                            .append(tabData.getOrderDesc())
                            .append(tabData.getOrderCount() == 0 ? "" : "  "
                                    + tabData.getOrderCount()).toString());
                }
            }
        }
    }
    
    @Subscribe
    public void onOrderStatusChange(BusUtil.OrderStatusUpdate statusUpdate) {
        if (mAdapter != null) {
            mAdapter.updateCurrentOrderList();
        }
    }

    @Override
    public boolean isNotSafe() {
        return mIsDestroy || isFinishing();
    }
}
