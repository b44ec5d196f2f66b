/*
 * Shows the detail of one order, loaded from either the reds or the merchant endpoint depending on
 * the logged-in user's identity. onCreate validates the orderId query parameter and checks login
 * and identity. requestInitData then fetches the detail and wraps it in an OrderDetailFragment
 * inside mBodyLayout, adding the fragment on the first load and replacing it on later ones. Bus
 * events feed back in: an OrderStatusUpdate triggers a reload, and a PayActionInOrderDetail opens
 * the cashier desk. A failed load shows the error view only when no fragment is on screen yet.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.OrderDetailMerchantData;
import com.brivazo.uni.biz.data.neworder.OrderDetailMerchantPackageData;
import com.brivazo.uni.biz.data.neworder.OrderDetailRedsData;
import com.brivazo.uni.biz.data.neworder.OrderDetailRedsPackageData;
import com.brivazo.uni.biz.fragment.order.OrderDetailFragment;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PaySDKUtil;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

public class NewOrderDetailAct extends UniBaseAct {

    /**
     * jumpToOrderDetailAct picks one of these two routes from isReds, but this screen decides reds
     * or merchant from the user's identity, not from which route opened it.
     */
    private static final String JUMP_URL_REDS = "uni://orderDetailReds";
    private static final String JUMP_URL_MERCHANT = "uni://orderDetailMerchant";

    private static final String JUMP_URL = "uni://newOrderDetail";
    /**
     * Set once in onCreate from the identity; it chooses the endpoint and is passed on to the
     * fragment.
     */
    private boolean mIsReds;
    /**
     * checkData replaces this with the query parameter, which may be null; in that case checkData
     * returns false.
     */
    private String mOrderId = "";

    public static void jumpToOrderDetailAct(Activity act, String orderId, boolean isReds) {
        String jumpUrl = isReds ? JUMP_URL_REDS : JUMP_URL_MERCHANT;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl + "?orderId=" + orderId));
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the data URI is read, so a launch without one closes the screen; the return stops
        // any further setup.
        if (!checkData(getIntent())) {
            finish();
            return;
        }

        pageEvent();

        UniUserManager userMgr = UniUserManager.getInstance();
        // Identity 1 selects reds and 2 selects merchant; any other value closes the screen
        // without loading.
        if (userMgr.isLogin()) {
            // identity 1 is a reds user, 2 is a merchant
            if (1 == userMgr.getIdentity()) {
                mIsReds = true;
            } else if (2 == userMgr.getIdentity()) {
                mIsReds = false;
            } else {
                finish();
                return;
            }
            if (UniUserManager.getInstance().isLogin()) {
                setTitle(getString(R.string.u_biz_order_detail));
            }
            requestInitData();
        } else {
            PinkToast.makeText(this, getString(R.string.u_biz_no_login), Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private boolean checkData(Intent intent) {
        boolean ret = false;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                mOrderId = data.getQueryParameter("orderId");
                // TextUtils.isEmpty treats null and "" alike, so both make checkData return false.
                if (!TextUtils.isEmpty(mOrderId)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    private void requestInitData() {
        // The guard comes before showProgress, so a screen that is closing never shows the
        // progress indicator.
        if (isNotSafe()) {
            return;
        }

        showProgress();

        if (mIsReds) {
            OrderApi.getRedsOrderDetail(mOrderId,
                    new IUniRequestCallback<OrderDetailRedsPackageData>() {
                        @Override
                        public void onSuccess(OrderDetailRedsPackageData orderDetailRedsData) {
                            // In this reds branch the progress and error views are hidden before
                            // the isNotSafe check, while the merchant branch checks first.
                            hideProgress();

                            hideErrorView();

                            if (isNotSafe()) {
                                return;
                            }
                            OrderDetailFragment<OrderDetailRedsData> fragment = new OrderDetailFragment<OrderDetailRedsData>();
                            // getResult is passed together with mIsReds so the fragment knows
                            // which kind of data it holds.
                            fragment.setOrderDetailData(orderDetailRedsData.getResult(), mIsReds);
                            attachFragmentToLayout(fragment);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            onRequestDataFailure();
                        }
                    });
        } else {
            OrderApi.getMerchantOrderDetail(mOrderId,
                    new IUniRequestCallback<OrderDetailMerchantPackageData>() {
                        @Override
                        public void onSuccess(OrderDetailMerchantPackageData orderDetailMerchantData) {
                            if (isNotSafe()) {
                                return;
                            }
                            hideProgress();

                            hideErrorView();

                            OrderDetailFragment<OrderDetailMerchantData> fragment = new OrderDetailFragment<OrderDetailMerchantData>();
                            fragment.setOrderDetailData(orderDetailMerchantData.getResult(), mIsReds);
                            attachFragmentToLayout(fragment);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            onRequestDataFailure();
                        }
                    });
        }
    }

    private void onRequestDataFailure() {
        // Progress is hidden before the safety check, so it is cleared even when the screen is
        // closing.
        hideProgress();
        if (isNotSafe()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // A detail already on screen from an earlier successful load stays visible; only an empty
        // body gets the error view.
        if (fm.findFragmentById(mBodyLayout.getId()) == null) {
            showErrorView();
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestInitData();
    }

    private void attachFragmentToLayout(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The first success adds the fragment and later ones replace it. commitAllowingStateLoss
        // lets a commit from an async callback go through after the state has been saved, at the
        // cost of that transaction possibly being lost on restore.
        if (fm.findFragmentById(mBodyLayout.getId()) == null) {
            fm.beginTransaction()
                    .add(mBodyLayout.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .replace(mBodyLayout.getId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isNotSafe() {
        // mIsDestroy is inherited state; every callback here uses this method before it touches
        // the UI.
        return mIsDestroy || isFinishing();
    }

    /**
     * A separate event class, so only this screen answers payments from the detail view;
     * OrderListAct listens for PayActionInOrderList instead.
     */
    public static class PayActionInOrderDetail extends BizBusUtil.PayActionBase {
        public PayActionInOrderDetail(String orderId) {
            super(orderId);
        }
    }

    @Subscribe
    public void onPay(PayActionInOrderDetail orderDetailAct) {
        if (!isFinishing() && !mIsDestroy && orderDetailAct != null) {
            // The event itself is handed to gotoCashierDesk along with its order id.
            PaySDKUtil.instance().gotoCashierDesk(this, orderDetailAct.mOrderId, orderDetailAct);
        }
    }

    @Subscribe
    public void updateOrderDetail(BizBusUtil.OrderStatusUpdate statusUpdate) {
        // An empty id keeps the current one, and the reload happens in either case; EvaluationAct
        // posts this event after a successful evaluation.
        if (!TextUtils.isEmpty(statusUpdate.mOrderId)) {
            mOrderId = statusUpdate.mOrderId;
        }
        requestInitData();
    }
}
