/*
 * Shows one order's details in a reds view or a merchant view, picked from the logged-in user's
 * identity. onCreate reads the orderId from the launching URI and then checks login and identity,
 * closing the screen if any of these is missing or unknown. It then calls requestInitData, which
 * fetches the matching detail type and places a new OrderDetailFragment in the body layout.
 * mIsReds and mOrderId are shared by that request path and by the Otto handlers: one reloads the
 * detail after an order status update, the other opens the cashier desk on a pay action.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.OrderDetailMerchantData;
import com.brivazo.uni.data.neworder.OrderDetailMerchantPackageData;
import com.brivazo.uni.data.neworder.OrderDetailRedsData;
import com.brivazo.uni.data.neworder.OrderDetailRedsPackageData;
import com.brivazo.uni.fragment.order.OrderDetailFragment;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PaySDKUtil;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

/**
 * 订单详情
 */
public class NewOrderDetailAct extends UniBaseAct {
    private static final String JUMP_URL = "uni://newOrderDetail";
    /**
     * Deep-link bases used by jumpToOrderDetailAct; the order id is appended as the orderId query
     * parameter, which checkData reads back.
     */
    private static final String JUMP_URL_REDS = "uni://orderDetailReds";
    private static final String JUMP_URL_MERCHANT = "uni://orderDetailMerchant";

    /**
     * Chooses both the API call and the data type in requestInitData; set in onCreate from the
     * user identity before the first request.
     */
    private boolean mIsReds = false;
    /**
     * Filled by checkData and replaced by updateOrderDetail when a status update names a different
     * order.
     */
    private String mOrderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything else because it fills mOrderId; a missing or empty orderId
        // closes the screen before login is even checked.
        if (!checkData(getIntent())) {
            finish();
            return;
        }
        pageEvent();
        UniUserManager manager = UniUserManager.getInstance(getApplicationContext());
        if (manager.isLogin()) {
            // Only identities 1 and 2 are accepted; any other value, such as 0, closes the screen
            // without sending a request.
            final int identity = manager.getIdentity();
            // 1: reds, 2: merchant
            if (identity == 1) {
                mIsReds = true;
            } else if (identity == 2) {
                mIsReds = false;
            } else {
                finish();
                return;
            }
            if (UniUserManager.getInstance(getApplicationContext()).isLogin()) {
                mTitleTv.setText(getString(R.string.order_detail));
            }
            // Runs only after mIsReds is set, because that flag picks the endpoint.
            requestInitData();
        } else {
            UniToast.makeText(this, getString(R.string.no_login), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * 是否需要注册OTTO
     *
     * @return 需要返回true, 否则返回false
     */
    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * 进入订单
     * @param activity
     * @param orderid
     * @param isRed true:达人进入,false:商家进入
     */
    public static void jumpToOrderDetailAct(Activity activity, String orderid, boolean isRed) {
        String act = "";
        if (isRed) {
            act = JUMP_URL_REDS;
        } else {
            act = JUMP_URL_MERCHANT;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(act
                + "?orderId=" + orderid));
        activity.startActivity(intent);
    }

    /**
     * Bus event carrying an order id; onPay passes both the id and the event itself to the cashier
     * desk.
     */
    public static class PayActionInOrderDetail extends BusUtil.PayActionBase {
        public PayActionInOrderDetail(String orderId) {
            super(orderId);
        }
    }

    /**
     * Returns true only when the intent has a URI whose orderId is non-empty. mOrderId is assigned
     * before the test, so on failure it may hold null or "", but onCreate finishes right after.
     */
    private boolean checkData(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String orderId = uri.getQueryParameter("orderId");
                mOrderId = orderId;
                return !TextUtils.isEmpty(orderId);
            }
        }
        return false;
    }

    private void requestInitData() {
        // Also reached from bus events and from reload, which can arrive after the activity is
        // finishing, so the request is skipped then.
        if (isNotSafe()) {
            return;
        }
        showProgress();
        if (mIsReds) {
            NewOrderApi.getRedsOrderDetail(mOrderId, new UICallback<OrderDetailRedsPackageData>() {

                @Override
                public void onSuccess(OrderDetailRedsPackageData orderDetailRedsGetData) {
                    hideProgress();
                    hideErrorView();
                    if (isNotSafe()) {
                        return;
                    }
                    // Each success builds a fresh fragment; attachFragmentToLayout adds it or
                    // swaps it for the current one.
                    OrderDetailFragment<OrderDetailRedsData> fragment
                            = new OrderDetailFragment<OrderDetailRedsData>();
                    fragment.setOrderDetailData(orderDetailRedsGetData.getResult(), mIsReds);
                    attachFragmentToLayout(fragment);
                }

                @Override
                public void onFailure(final int errCode, final String errorMsg) {
                    onRequestDataFailure();
                }
            });
        } else {
            NewOrderApi.getMerchantOrderDetail(mOrderId,
                    new UICallback<OrderDetailMerchantPackageData>() {
                        @Override
                        public void onSuccess(OrderDetailMerchantPackageData orderDetailMerchantGetData) {
                            if (isNotSafe()) {
                                return;
                            }
                            hideProgress();
                            hideErrorView();
                            OrderDetailFragment<OrderDetailMerchantData> fragment
                                    = new OrderDetailFragment<OrderDetailMerchantData>();
                            fragment.setOrderDetailData(orderDetailMerchantGetData.getResult(), mIsReds);
                            attachFragmentToLayout(fragment);
                        }

                        @Override
                        public void onFailure(final int errCode, final String errorMsg) {
                            onRequestDataFailure();
                        }
                    });
        }
    }

    /**
     * Progress is always hidden, but the error view appears only when the body has no fragment
     * yet, so a failed refresh after an earlier success keeps the old details on screen.
     */
    private void onRequestDataFailure() {
        hideProgress();
        if (isNotSafe()) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        Fragment tempFragment = fragmentManager.findFragmentById(mBodyLayout.getId());
        if (tempFragment == null) {
            showErrorView();
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestInitData();
    }

    /**
     * Adds the fragment when the body is empty and replaces it otherwise, so repeated loads leave
     * exactly one fragment. commitAllowingStateLoss lets network callbacks commit even after the
     * state has been saved, without throwing.
     */
    private void attachFragmentToLayout(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.findFragmentById(mBodyLayout.getId()) == null) {
            fragmentManager
                    .beginTransaction()
                    .add(mBodyLayout.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            fragmentManager
                    .beginTransaction()
                    .replace(mBodyLayout.getId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isNotSafe() {
        // Checked by every callback before it touches views: true once the destroy flag is set or
        // the activity is finishing.
        return mIsDestroy || isFinishing();
    }

    @Subscribe
    public void onPay(PayActionInOrderDetail action) {
        // Pay events that arrive while the screen is closing, or that are null, are dropped.
        if (!isFinishing() && !mIsDestroy) {
            if (action != null) {
                PaySDKUtil.instance().gotoCashierDesk(this, action.mOrderId, action);
            }
        }
    }

    @Subscribe
    public void updateOrderDetail(BusUtil.OrderStatusUpdate action) {
        // An event with an empty id keeps the current order; an event with id "456" switches this
        // screen to order 456 before reloading.
        if (!TextUtils.isEmpty(action.mOrderId)) {
            mOrderId = action.mOrderId;
        }
        requestInitData();
    }
}
