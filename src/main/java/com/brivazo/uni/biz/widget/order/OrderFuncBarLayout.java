/*
 * Shows a row of order action buttons, in one of two sets: one when isRed is true and a merchant
 * set otherwise. flatContentView inflates the matching layout into this bar and reveals only the
 * buttons whose flags are set in an OrderFuncBarParams. Every revealed button shares one
 * FuncClickListener, which holds the activity and that same params object. The listener picks an
 * action by view id; the action checks that the activity is still alive, may require login or an
 * identity check, and then navigates, asks for confirmation in a dialog, or calls
 * OrderStatusManager with the order id. Params are built with chained setters before
 * flatContentView runs, and they are read only when a button is clicked.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.EvaluationAct;
import com.brivazo.uni.biz.data.neworder.OrderStatusManager;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PaySDKUtil;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class OrderFuncBarLayout extends LinearLayout{

    public OrderFuncBarLayout(Context context) {
        this(context, null);
    }

    public OrderFuncBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 布局方法
     *
     * @param activity
     * @param isRed
     * @param params
     */
    public void flatContentView(final UniBaseAct activity, boolean isRed, OrderFuncBarParams params) {
        // Only one of the two layouts is inflated per call, so the flags the other layout uses are
        // ignored; for example, isPayment has no effect when isRed is true.
        if (isRed) {
            flatRedLayout(activity, params);
        } else {
            flatMerchantLayout(activity, params);
        }
    }

    //达人的功能按钮
    private void flatRedLayout(final UniBaseAct uniBaseAct, OrderFuncBarParams params) {
        // Becomes true as soon as any flag is set, even if that button's view is not found in the
        // inflated layout.
        boolean hasButtonVisible = false;//是否有按钮显示
        FuncClickListener listener = new FuncClickListener(uniBaseAct, params);
        // Passing this as the root attaches the inflated buttons directly to this bar, so the
        // findViewById calls below find them among the bar's own children.
        View.inflate(uniBaseAct, R.layout.u_biz_order_reds_func_ly, this);

        // The express, delete and see-photo ids also appear in the merchant layout, so the same
        // click branches serve both button sets.
        if (params.isExpress) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_view_exp_btn);
            openView(listener, tempView);
        }
        // This button's click runs backExpress, which calls the same
        // OrderStatusManager.sendExpress as the merchant's send button but passes 1 to
        // operationVerify instead of 2.
        if (params.isBackGoods) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_back_exp_btn);
            openView(listener, tempView);
        }
        if(params.isDelete) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_delete_btn);
            openView(listener, tempView);
        }
        if (params.isGotoPic) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_see_photo_btn);
            openView(listener, tempView);
        }
        if (params.isConfirmOrder) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_confirm_order_btn);
            openView(listener, tempView);
        }
        //是否有显示
        if (hasButtonVisible) {
            // Visibility is only ever raised here; with no flags set, the bar keeps whatever
            // visibility it already had.
            setVisibility(View.VISIBLE);
        }
    }
    //显示按钮并设置点击事件
    private void openView(FuncClickListener listener, View view) {
        // A button id missing from the inflated layout is skipped, with no error.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }
    //商户的功能按钮
    private void flatMerchantLayout(final UniBaseAct uniBaseAct, OrderFuncBarParams params) {
        boolean hasButtonVisible = false;//是否有按钮显示
        FuncClickListener listener = new FuncClickListener(uniBaseAct, params);
        // The merchant set has nine possible buttons, revealed in the order below; their positions
        // on screen come from the layout, not from this order.
        View.inflate(uniBaseAct, R.layout.u_biz_order_merchants_func_ly, this);
        if (params.isPayment) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_pay_btn);
            openView(listener, tempView);
        }
        if (params.isConfirmPic) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_confirm_btn);
            openView(listener, tempView);
        }
        if (params.isSendGoods) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_send_exp_btn);
            openView(listener, tempView);
        }
        if (params.isExpress) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_view_exp_btn);
            openView(listener, tempView);
        }

        if (params.isDelete) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_delete_btn);
            openView(listener, tempView);
        }
        if (params.isGotoPic) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_see_photo_btn);
            openView(listener, tempView);
        }
        if (params.isCancel) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_cancel_btn);
            openView(listener, tempView);
        }
        if(params.isEvaluate) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_evaluate_btn);
            openView(listener, tempView);
        }
        if (params.isMerConfirmOrder) {
            hasButtonVisible = true;
            View tempView = findViewById(R.id.u_biz_order_merchant_confirm_order_btn);
            openView(listener, tempView);
        }
        //是否有显示
        if (hasButtonVisible) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields are package-private and are read directly by FuncClickListener when a button is
     * clicked, so changing them after flatContentView affects later clicks but not which buttons
     * are shown.
     */
    public static class OrderFuncBarParams {
        boolean isPayment;
        boolean isConfirmPic;
        boolean isExpress;
        boolean isGotoPic;
        boolean isSendGoods;
        boolean isDelete;
        boolean isEvaluate;
        boolean isCancel;
        boolean isBackGoods;
        boolean isConfirmOrder;
        boolean isMerConfirmOrder;
        String mOrderId;
        BizBusUtil.PayActionBase mPayAction;
        String mExpressInfoUrl;
        String mGotoPicUrl;
        IRedsHandleOrder mIRedsHandleOrder;
        String mOrderCoopType;

        /**
         * The string fields start as "", so actions never receive a null id or URL unless
         * setmOrderCoopType is given null.
         */
        public OrderFuncBarParams() {
            mOrderId = "";
            mOrderCoopType = "";
            mExpressInfoUrl = "";
            mGotoPicUrl = "";
        }

        public OrderFuncBarParams setIsConfirmOrder(boolean isConfirmOrder) {
            this.isConfirmOrder = isConfirmOrder;
            return this;
        }

        public OrderFuncBarParams setIsExpress(boolean isExpress){
            this.isExpress = isExpress;
            return this;
        }

        public OrderFuncBarParams setIsGotoPic(boolean isGotoPic){
            this.isGotoPic = isGotoPic;
            return this;
        }

        public OrderFuncBarParams setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
            return this;
        }

        public OrderFuncBarParams setIsCancel(boolean isCancel) {
            this.isCancel = isCancel;
            return this;
        }

        public OrderFuncBarParams setIsEvaluate(boolean isEvaluate) {
            this.isEvaluate = isEvaluate;
            return this;
        }

        public OrderFuncBarParams setIsPayment(boolean isPayment) {
            this.isPayment = isPayment;
            return this;
        }

        public OrderFuncBarParams setIsConfirmPic(boolean isConfirmPic) {
            this.isConfirmPic = isConfirmPic;
            return this;
        }

        public OrderFuncBarParams setIsSendGoods(boolean isSendGoods){
            this.isSendGoods = isSendGoods;
            return this;
        }

        public OrderFuncBarParams setIsBackGoods(boolean isBackGoods) {
            this.isBackGoods = isBackGoods;
            return this;
        }

        public OrderFuncBarParams setOrderId(String orderId) {
            // Both null and "" are stored as "", so callers can pass raw server values; the two
            // URL setters below follow the same rule.
            mOrderId = TextUtils.isEmpty(orderId) ? "" : orderId;
            return this;
        }

        public OrderFuncBarParams setExpressInfoUrl(String expressInfoUrl) {
            mExpressInfoUrl = TextUtils.isEmpty(expressInfoUrl) ? "" : expressInfoUrl;
            return this;
        }

        public OrderFuncBarParams setGotoPicUrl(String gotoPicUrl) {
            mGotoPicUrl = TextUtils.isEmpty(gotoPicUrl) ? "" : gotoPicUrl;
            return this;
        }

        /**
         * Stays null unless set; with no pay action, the pay button does nothing when clicked.
         */
        public OrderFuncBarParams setPayAction(BizBusUtil.PayActionBase payAction) {
            mPayAction = payAction;
            return this;
        }

        /**
         * Stays null unless set; with no handler, the red confirm-order button does nothing when
         * clicked.
         */
        public OrderFuncBarParams setRedsHandlerOrder(IRedsHandleOrder handlerOrder) {
            mIRedsHandleOrder = handlerOrder;
            return this;
        }

        /**
         * Unlike the other string setters, this one stores the value as given, so null reaches the
         * analytics map and EvaluationAct unchanged.
         */
        public OrderFuncBarParams setmOrderCoopType(String mOrderCoopType) {
            this.mOrderCoopType = mOrderCoopType;
            return this;
        }

        public OrderFuncBarParams setIsMerConfirmOrder(boolean isMerConfirmOrder) {
            this.isMerConfirmOrder = isMerConfirmOrder;
            return this;
        }
    }

    /**
     * Holds the activity and the params object it was built with; one instance is made per
     * flatContentView call and shared by every button revealed in that call.
     */
    private static class FuncClickListener implements OnClickListener {
        private OrderFuncBarParams mOrderItemData;
        private UniBaseAct mUniBaseAct;

        public FuncClickListener(UniBaseAct act, OrderFuncBarParams data) {
            mUniBaseAct = act;
            mOrderItemData = data;
        }

        @Override
        public void onClick(View v) {
            // Matches the clicked view's id against the known button ids; a view with any other id
            // does nothing.
            int i = v.getId();
            if (i == R.id.u_biz_order_pay_btn) {
                pay();

            } else if (i == R.id.u_biz_order_confirm_btn) {
                confirmRevPhotos();

            } else if (i == R.id.u_biz_order_see_photo_btn) {
                goToSeePhotos();
            } else if (i == R.id.u_biz_order_view_exp_btn) {
                viewExpress();

            } else if (i == R.id.u_biz_order_send_exp_btn) {
                sendExpress();
            } else if (i == R.id.u_biz_order_back_exp_btn) {
                backExpress();

            } else if (i == R.id.u_biz_order_delete_btn) {
                deleteOrder();

            } else if(i == R.id.u_biz_order_confirm_order_btn){
                confirmOrder();
            } else if(i == R.id.u_biz_order_cancel_btn){
                cancelOrder();
            } else if(i == R.id.u_biz_order_evaluate_btn){
                evaluateOrder();
            } else if (i == R.id.u_biz_order_merchant_confirm_order_btn) {
                MerchantConfirmOrder();
            }
        }

        private void pay() {
            // Checks the activity first, so no payment or dialog starts on a destroyed or
            // finishing activity, then calls operationVerify with level 2; if that call returns
            // false, nothing else happens.
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    IdentityUtils.operationVerify(mUniBaseAct, 2)) {
                if (mOrderItemData.mPayAction != null) {
                    PaySDKUtil.instance().gotoCashierDesk(mUniBaseAct,
                            mOrderItemData.mOrderId, mOrderItemData.mPayAction);
                }
            }
        }

        private void confirmRevPhotos() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    IdentityUtils.operationVerify(mUniBaseAct, 2)) {
                // The order changes only when the positive button is pressed; the negative button
                // just dismisses the dialog.
                new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.u_biz_confirm_pic_question))
                        .setMessage(mUniBaseAct.getString(R.string.u_biz_order_confirm_tips))
                        .setNegativeButton(mUniBaseAct.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(mUniBaseAct.getString(R.string.u_biz_confirm_pic),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        OrderStatusManager.confirmPic(mUniBaseAct, mOrderItemData.mOrderId);
                                    }
                                }).create().show();
            }
        }

        private void goToSeePhotos() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                // A logged-out user is sent to the login screen, and the click is not repeated
                // after login; the other login checks below follow the same pattern.
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    Uni2Act.toUriAct(mUniBaseAct, mOrderItemData.mGotoPicUrl);
                }
            }
        }

        private void backExpress() {
            // Uses operationVerify level 1, while sendExpress uses level 2; both then call
            // OrderStatusManager.sendExpress with the same order id.
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    IdentityUtils.operationVerify(mUniBaseAct, 1)) {
                OrderStatusManager.sendExpress(mUniBaseAct,
                        mOrderItemData.mOrderId);
            }
        }

        private void viewExpress() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    Uni2Act.toUriAct(mUniBaseAct, mOrderItemData.mExpressInfoUrl);
                }
            }
        }

        private void sendExpress() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    IdentityUtils.operationVerify(mUniBaseAct, 2)) {
                OrderStatusManager.sendExpress(mUniBaseAct,
                        mOrderItemData.mOrderId);
            }
        }

        private void deleteOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    // The order is deleted only after the positive button is pressed.
                    new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.u_biz_order_delete))
                            .setMessage(mUniBaseAct.getString(R.string.u_biz_order_delete_content))
                            .setNegativeButton(mUniBaseAct.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(mUniBaseAct.getString(R.string.u_biz_btn_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            OrderStatusManager.deleteOrder(mUniBaseAct, mOrderItemData.mOrderId);
                                        }
                                    }).create().show();
                }
            }
        }
        //取消订单
        private void cancelOrder(){
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                if(!UniUserManager.getInstance().isLogin()){
                    Uni2Act.toLoginAct(mUniBaseAct);
                }else{
                    // Picking an item in the list both closes the dialog and cancels the order;
                    // there is no second confirmation step.
                    new AlertDialog.Builder(mUniBaseAct).setTitle(R.string.u_biz_choice_reason).setItems(R.array.u_biz_cancel_reason, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the 0-based index of the chosen reason, so the reason code
                            // sent is one higher: the first reason sends "1" and the third sends
                            // "3".
                            OrderStatusManager.cancelOrder(mUniBaseAct,mOrderItemData.mOrderId, String.valueOf(which+1));
                        }
                    }).setNegativeButton(mUniBaseAct.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                    }).show();
                }
            }
        }

        private void MerchantConfirmOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    // OrderStatusManager.merchantConfirmOrder runs only after the positive button
                    // is pressed.
                    new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.u_biz_order_confirm_order))
                            .setMessage(mUniBaseAct.getString(R.string.u_biz_order_confirm_content))
                            .setNegativeButton(mUniBaseAct.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(mUniBaseAct.getString(R.string.u_biz_btn_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            OrderStatusManager.merchantConfirmOrder(mUniBaseAct, mOrderItemData.mOrderId);
                                        }
                                    }).create().show();
                }
            }
        }

        private void evaluateOrder() {
            // The analytics event is sent before the activity and login checks, so it is recorded
            // even when the click then leads to the login screen or does nothing.
            Map<String,Object> pr = new HashMap<>();
            pr.put("orderCoopType",mOrderItemData.mOrderCoopType);
            pr.put("orderId",mOrderItemData.mOrderId);
            MGVegetaGlass.instance().event("10003",pr);
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    // Starts EvaluationAct with request code 0, so the result comes back to the
                    // hosting activity's onActivityResult with that code.
                    EvaluationAct.startActivityForResult(mUniBaseAct, mOrderItemData.mOrderId, mOrderItemData.mOrderCoopType, 0);
                }
            }
        }

        //确认订单(达人)
        private void confirmOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                        IdentityUtils.operationVerify(mUniBaseAct, 1)) {
                // Confirmation is handed to the handler the caller supplied; this class does not
                // call OrderStatusManager for this button.
                if (mOrderItemData.mIRedsHandleOrder != null) {
                    mOrderItemData.mIRedsHandleOrder.confirmOrder(mOrderItemData.mOrderId);
                }
            }
        }


    }

    /**
     * The caller implements this to confirm an order from the red button set, and receives the
     * order id stored in the params.
     */
    public interface IRedsHandleOrder {
        void confirmOrder(String orderId);
    }

}
