/*
 * Shows the user's orders as tabbed pages, one tab per order status. onCreate picks the profile
 * and title by identity and closes when there is no user or no login. It then reads an optional
 * tab list and starting status from the intent and loads the data. The answer builds an
 * OrderListStatePageAdapter that drives a ViewPager bound to a tab indicator; the layout is
 * inflated once, and later loads only swap the adapter. mIsLoading keeps at most one load from
 * requestInitData in flight. Bus events refresh the current list or open the cashier desk, and
 * each tab selection is logged.
 */
package com.brivazo.uni.biz.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.order.OrderListStatePageAdapter;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.data.neworder.OrderStatusManager;
import com.brivazo.uni.biz.fragment.order.NewOrderListFragment;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PaySDKUtil;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAct extends UniBaseAct {

    /**
     * Extra key for a Parcelable list of TableStatus; when the caller supplies it, it replaces the
     * tabs from the server.
     */
    public static final String TAB_LIST = "tab_list";
    public static final String JUMP_URL = "uni://newOrderList";
    private HomeTabPageIndicator mTabIndicator = null;
    private ViewPager mViewPager = null;
    private boolean mInitCalled;
    private BaseUser mUser;
    private OrderListStatePageAdapter mAdapter = null;
    /**
     * Starts at 0 and is replaced by the "orderStatus" string extra once that extra parses as an
     * int.
     */
    private int mDefaultOrderStatus = 0;
    private List<OrderListData.TableStatus> tabs;
    /**
     * Set only by requestInitData and cleared by both callbacks, so an error-view reload cannot
     * start a second request while one is pending.
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // identity 1 is a reds user, 2 is a merchant
        if (1 == UniUserManager.getInstance().getIdentity()) {
            mUser = ProfileManager.getInstance().getHotProfile().getResult().getUser();
            setTitle(getString(R.string.u_biz_my_circulars));
        } else if (2 == UniUserManager.getInstance()
                .getIdentity()) {
            mUser = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            setTitle(getString(R.string.u_biz_my_order));
        }
        // An identity that is neither 1 nor 2 leaves mUser null, so it also ends up here.
        if (mUser == null || !UniUserManager.getInstance().isLogin()) {
            PinkToast.makeText(this, getString(R.string.u_biz_no_login), Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        tabs = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // One try covers both reads, with tabs assigned first: a missing or non-numeric
            // "orderStatus" makes parseInt throw, which keeps the tab list from the extra and
            // leaves the status at 0.
            try {
                tabs = intent.getParcelableArrayListExtra(TAB_LIST);
                mDefaultOrderStatus = Integer.parseInt(intent.getStringExtra("orderStatus"));
            } catch (Exception e) {
                // in case of no access to orderstatus so not finish now
            }
        }

        pageEvent();

        requestInitData();
    }

    private void initView(PagerAdapter adapter) {
        // Later calls reuse the inflated views and only swap the adapter and rebind the indicator;
        // the page listener is set once.
        if (mInitCalled) {
            mViewPager.setAdapter(adapter);
            mTabIndicator.setViewPager(mViewPager);
        } else {
            mInitCalled = true;

            View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_order_list,
                    null, false);
            mBodyLayout.addView(contentView);
            mTabIndicator = (HomeTabPageIndicator)contentView
                    .findViewById(R.id.u_biz_common_tab_indicator);
            mViewPager = (ViewPager)contentView
                    .findViewById(R.id.u_biz_common_list_pager);
            mTabIndicator.setmMaxTabsInFront(3.6f);
            mViewPager.setAdapter(adapter);
            mTabIndicator.setViewPager(mViewPager);
            contentView.findViewById(R.id.u_biz_line).setVisibility(View.GONE);
            mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Looks up tabs by page position, so tabs must line up one-to-one with the
                    // adapter's pages; setmTabDatas gives the adapter this same list.
                    map.put("tabName", tabs.get(position).getOrderDesc());
                    MGVegetaGlass.instance().event("000000025", map);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void requestInitData() {
        if (!mIsLoading) {
            mIsLoading = true;
            showProgress();
            requestInitDataForReds();
        }
    }

    /**
     * Runs for every identity; it asks for mDefaultOrderStatus with an empty second argument.
     */
    private void requestInitDataForReds() {
        OrderApi.getOrderList(mDefaultOrderStatus, "",
                new IUniRequestCallback<OrderListData>() {
                    @Override
                    public void onSuccess(OrderListData orderListRedsData) {
                        // The flag is cleared before the isNotSafe check, so a later reload is not
                        // blocked even when this answer is dropped.
                        mIsLoading = false;
                        hideProgress();
                        hideErrorView();

                        if (isNotSafe()) {
                            return;
                        }
                        // A null answer hides the progress and the error view but builds nothing.
                        if (orderListRedsData != null) {
                            // The tabs come from the answer unless the caller handed its own list,
                            // which then replaces the answer's before the adapter is built.
                            if (tabs == null) {
                                tabs = orderListRedsData.getResult().getTabList();
                            }
                            orderListRedsData.getResult().setTabList(tabs);
                            mAdapter = new OrderListStatePageAdapter(OrderListAct.this,
                                    getSupportFragmentManager());
                            mAdapter.setInitData(new NewOrderListFragment.OrderListCommonState(
                                    orderListRedsData), mDefaultOrderStatus);
                            mAdapter.setmTabDatas(tabs);
                            initView(mAdapter);
                            // Finds the tab that matches the starting status, so the pager opens
                            // on it instead of on page 0.
                            int index = OrderStatusManager.getTabIndexOfOrderStatus(tabs,
                                    mDefaultOrderStatus);
                            mViewPager.setCurrentItem(index);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The error view's retry comes back through onReloaded.
                        mIsLoading = false;
                        hideProgress();

                        showErrorView();
                    }
                });
    }

    @Override
    protected void onReloaded() {
        // Goes through requestInitData, so the mIsLoading guard also covers retries.
        super.onReloaded();
        requestInitData();
    }

    /*
     *收到 tab 信息更新的通知的处理方法
     */
    @Subscribe
    public void onRefreshTabs(BizBusUtil.OrderTabInfoUpdate tabs) {
        if (tabs == null || tabs.mTabDatas == null) {
            return;
        }
    }

    public static class PayActionInOrderList extends BizBusUtil.PayActionBase {
        /**
         * A separate event class, so this screen answers only payments raised from the list and
         * NewOrderDetailAct handles its own.
         */
        public PayActionInOrderList(String orderid){
            super(orderid);
        }
    }

    /*
     * 收到 pay 的 event 的处理方法
     */
    @Subscribe
    public void onPay(PayActionInOrderList payaction) {
        if (!isFinishing() && !mIsDestroy && payaction != null) {
            // The event itself is handed to gotoCashierDesk along with its order id.
            PaySDKUtil.instance().gotoCashierDesk(this, payaction.mOrderId, payaction);
        }
    }

    private void refreshTabInfo(List<OrderListData.TableStatus> tabs) {
        if (mAdapter != null) {
            mAdapter.updateTabData(tabs);
        }
    }

    /*
     * 收到更新订单状态的方法
     */
    @Subscribe
    public void onOrderStatusChange(BizBusUtil.OrderStatusUpdate update) {
        // Before the first successful load there is no adapter, so the event is dropped;
        // EvaluationAct posts it after a successful evaluation.
        if (mAdapter != null) {
            mAdapter.updateCurrentOrderList();
        }
    }

    @Override
    public boolean isNotSafe() {
        return mIsDestroy || isFinishing();
    }

}
