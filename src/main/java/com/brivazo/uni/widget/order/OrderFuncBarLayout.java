/*
 * Builds the action-button bar under an order item. The caller fills an OrderFuncBarParams with
 * flags, ids, URLs and callbacks, then calls flatContentView, which inflates either the reds or
 * the merchant layout into this view. Each flag that the chosen layout handles reveals its button,
 * and all revealed buttons share one FuncClickListener that reads the same params object when
 * tapped. The listener dispatches on the view id, and most handlers first check that the activity
 * is still alive. They then check login or run operationVerify before opening a dialog, a page,
 * the cashier desk or a callback.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.order.EvaluationAct;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PaySDKUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单Item操作栏的控制类
 *
 */
public class OrderFuncBarLayout extends LinearLayout
{

    public OrderFuncBarLayout(Context context) {
        this(context, null);
    }

    public OrderFuncBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isReds picks both the layout and the set of flags read. Flags that belong only to the other
     * layout are ignored; for example, isPayment has no effect when isReds is true.
     */
    public void flatContentView(UniBaseAct uniBaseAct,boolean isReds,OrderFuncBarParams funcBarParams) {

        if(isReds){//红人版
            flatRedLayout(uniBaseAct,funcBarParams);
        }else {//商家版
            flatMerchantLayout(uniBaseAct,funcBarParams);
        }
    }

    /**
     * Reads isExpress, isBackGoods, isDelete, isGotoPic and isConfirmOrder. Every other flag in
     * params is ignored here.
     */
    private void flatRedLayout(UniBaseAct act,OrderFuncBarParams params) {

        // Set as soon as any handled flag is true, even if the matching view turns out to be
        // missing and openView does nothing. So the bar can become visible with no button in it.
        boolean hasButtonVisible = false;
        // One listener per call, shared by every button revealed below. It keeps a reference to
        // params, so a tap sees field values as they are at tap time, while button visibility
        // reflects the flags as they are now.
        View.OnClickListener listener = new FuncClickListener(act,params);

        // Attaches the inflated layout as a child of this view. A second call would add another
        // copy, and findViewById would return the first match, so call this once per instance.
        View.inflate(act, R.layout.order_reds_func_ly, this);

        View tempView;

        // Buttons are revealed in this order, but where they sit on screen comes from the layout,
        // since they are found by id rather than added.
        if(params.isExpress){
            hasButtonVisible = true;
             tempView = findViewById(R.id.order_view_exp_btn);
            openView(listener, tempView);
        }

        if(params.isBackGoods){
            hasButtonVisible = true;
             tempView = findViewById(R.id.order_back_exp_btn);
            openView(listener, tempView);
        }

        if (params.isDelete) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_delete_btn);
            openView(listener, tempView);
        }

        if (params.isGotoPic) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_see_photo_btn);
            openView(listener, tempView);
        }

        if (params.isConfirmOrder) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_confirm_order_btn);
            openView(listener, tempView);
        }

        // Only ever turns the bar on. If no handled flag is true, the bar keeps whatever
        // visibility the XML or the caller gave it.
        if (hasButtonVisible) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the view and hooks up the shared listener. A null view, such as an id absent from the
     * inflated layout, is skipped silently.
     */
    private void openView(View.OnClickListener listener, View tempView) {
        if (tempView != null) {
            tempView.setVisibility(VISIBLE);
            tempView.setOnClickListener(listener);
        }
    }

    /**
     * Reads nine flags: isPayment, isConfirmPic, isSendGoods, isExpress, isDelete, isGotoPic,
     * isCancel, isEvaluate and isMerConfirmOrder. isConfirmOrder and isBackGoods are never read
     * here.
     */
    private void flatMerchantLayout(UniBaseAct act,OrderFuncBarParams params) {
        boolean hasButtonVisible = false;

        View.OnClickListener listener = new FuncClickListener(act,params);

        View.inflate(act, R.layout.order_merchants_func_ly, this);

        View tempView;

        if (params.isPayment) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_pay_btn);
            openView(listener, tempView);
        }

        if (params.isConfirmPic) {
            hasButtonVisible = true;
             tempView = findViewById(R.id.order_confirm_btn);
            openView(listener, tempView);
        }

        if (params.isSendGoods) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_send_exp_btn);
            openView(listener, tempView);
        }

        if(params.isExpress){
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_view_exp_btn);
            openView(listener, tempView);
        }

        if (params.isDelete) {
            hasButtonVisible = true;
             tempView = findViewById(R.id.order_delete_btn);
            openView(listener, tempView);
        }

        if (params.isGotoPic) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_see_photo_btn);
            openView(listener, tempView);
        }

        if (params.isCancel) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_cancel_btn);
            openView(listener, tempView);
        }

        if (params.isEvaluate) {
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_evaluate_btn);
            openView(listener, tempView);
        }

        if(params.isMerConfirmOrder){
            hasButtonVisible = true;
            tempView = findViewById(R.id.order_merchant_confirm_order_btn);
            openView(listener, tempView);
        }

        if (hasButtonVisible) {
            setVisibility(VISIBLE);
        }
    }


    /**
     * 按钮点击的监听器
     */
    private static class FuncClickListener implements View.OnClickListener {

        /**
         * Shared params read at tap time. Only the id, coop type, URLs, pay action and reds
         * callback are used here, never the flags.
         */
        private OrderFuncBarParams mOrderItemData;
        /**
         * Activity used for dialogs, navigation and login checks, and for the
         * isDestory/isFinishing guard that most handlers run first.
         */
        private UniBaseAct mUniBaseAct;

        public FuncClickListener(UniBaseAct act,OrderFuncBarParams itemData) {
            mUniBaseAct = act;
            mOrderItemData = itemData;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both layouts, so ids from either one are handled here. Any
            // other id falls through to default and does nothing.
            switch (v.getId()) {
                case R.id.order_view_exp_btn: {//查看物流信息
                    viewExpress();
                    break;
                }
                case R.id.order_send_exp_btn: {//发货
                    sendExpress();
                    break;
                }
                case R.id.order_see_photo_btn: {//看片
                    goToSeePhotos();
                    break;
                }
                case R.id.order_confirm_btn: {//确认尾款,收片
                    confirmRevPhotos();
                    break;
                }
                case R.id.order_delete_btn: {//删除订单
                    deleteOrder();
                    break;
                }
                case R.id.order_cancel_btn: {//取消订单
                    cancelOrder();
                    break;
                }
                case R.id.order_evaluate_btn: {//评价订单
                    evaluateOrder();
                    break;
                }
                case R.id.order_pay_btn: {//支付订单
                    pay();
                    break;
                }
                case R.id.order_merchant_confirm_order_btn: {//商家调用确认接单
                    MerchantConfirmOrder();
                    break;
                }
                case R.id.order_back_exp_btn: {//退货
                    backExpress();
                    break;
                }
                case R.id.order_confirm_order_btn: {//接口回调,确认接单
                    confirmOrder();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Goes to the cashier desk only when the activity is alive, operationVerify(2, ...) passes
         * and a pay action was supplied. operationVerify runs before the null check, so it is
         * called even when mPayAction is null, and the tap then ends with nothing shown.
         */
        private void pay() {

            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {// Activity is finished, return

                if (UniUserManager.getInstance(mUniBaseAct).operationVerify(2, mUniBaseAct)
                        && mOrderItemData.mPayAction != null) {//无违规操作
                    PaySDKUtil.instance().gotoCashierDesk(mUniBaseAct,mOrderItemData.mOrderId, mOrderItemData.mPayAction);
                }

            }
        }

        /**
         * Asks for confirmation first. OrderStatusManager.confirmPic runs only from the positive
         * button; the negative one just dismisses the dialog.
         */
        private void confirmRevPhotos() {

            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    UniUserManager.getInstance(mUniBaseAct).operationVerify(2, mUniBaseAct)) {//无违规操作
                new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.order_is_confirm_receive_pic)).setMessage(mUniBaseAct.getString(R.string.order_confirm_tips)).setNegativeButton(
                        mUniBaseAct.getString(R.string.btn_not_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(mUniBaseAct.getString(R.string.order_confirm_pic),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                OrderStatusManager.confirmPic(mUniBaseAct, mOrderItemData.mOrderId);
                            }
                        }).create().show();

            }

        }

        /**
         * Logged-out users are sent to login instead. Logged-in users must confirm in a dialog
         * before OrderStatusManager.deleteOrder is called with the order id.
         */
        private void deleteOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {//Activity is finished, return

                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {//未登录
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {//登陆
                    new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.order_delete)).setMessage(
                            mUniBaseAct.getString(R.string.order_delete_content)).setNegativeButton(
                            mUniBaseAct.getString(R.string.btn_not_exit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(mUniBaseAct.getString(R.string.btn_confirm),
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

        /**
         * No dialog here: once the activity is alive and operationVerify(2, ...) passes,
         * OrderStatusManager.sendExpress runs immediately.
         */
        private void sendExpress() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {//Activity is finished, return

                if (UniUserManager.getInstance(mUniBaseAct).operationVerify(2, mUniBaseAct)) {//无违规操作
                    OrderStatusManager.sendExpress(mUniBaseAct, mOrderItemData.mOrderId);
                }
            }

        }

        /**
         * Opens mExpressInfoUrl through Uni2Act.toUriAct for logged-in users. setExpressInfoUrl
         * turns null into an empty string, so a null never reaches this call through the setter.
         */
        private void viewExpress() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {// Activity is finished, return

                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    Uni2Act.toUriAct(mUniBaseAct,mOrderItemData.mExpressInfoUrl);
                }
            }
        }

        /**
         * Same login-then-open flow as viewExpress, using mGotoPicUrl, which setGotoPicUrl also
         * keeps non-null.
         */
        private void goToSeePhotos() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {// Activity is finished, return

                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    Uni2Act.toUriAct(mUniBaseAct,mOrderItemData.mGotoPicUrl);
                }
            }
        }

        /**
         * Checks operationVerify(1, ...) and then calls the same OrderStatusManager.sendExpress as
         * the send button, with the same order id.
         */
        private void backExpress() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {// Activity is finished, return

                if ((UniUserManager.getInstance(mUniBaseAct)).operationVerify(1, mUniBaseAct)) {//无违规操作,退货
                    OrderStatusManager.sendExpress(mUniBaseAct, mOrderItemData.mOrderId);
                }
            }
        }

        /**
         * Shows a list built from R.array.cancel_reason. Picking an entry sends its 1-based
         * position as a string; for example, the third entry (which = 2) sends "3". A list tap
         * closes the dialog without an explicit dismiss.
         */
        private void cancelOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {// Activity is finished, return

                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {//未登录
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {//登陆
                    new AlertDialog.Builder(mUniBaseAct).setTitle(R.string.choice_reason).setItems(R.array.cancel_reason,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //which从0开始,原因编号从1开始
                                    OrderStatusManager.cancelOrder(mUniBaseAct, mOrderItemData.mOrderId, String.valueOf(which+1));
                                }
                            }).setNegativeButton(mUniBaseAct.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }
        }

        /**
         * Same login-then-confirm pattern as deleteOrder, ending in
         * OrderStatusManager.merchantConfirmOrder with the order id.
         */
        private void MerchantConfirmOrder() {
            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {//Activity is finished, return
                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {//未登录
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    new AlertDialog.Builder(mUniBaseAct).setTitle(mUniBaseAct.getString(R.string.order_confirm_order)).setMessage(
                            mUniBaseAct.getString(R.string.order_confirm_content)).setNegativeButton(
                            mUniBaseAct.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(mUniBaseAct.getString(R.string.btn_confirm),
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

        /**
         * The analytics event is recorded before the activity and login checks. So a tap is
         * counted even when it then goes to login or does nothing.
         */
        private void evaluateOrder() {

            Map<String, Object> pr = new HashMap<String, Object>();
            pr.put("orderCoopType", mOrderItemData.mOrderCoopType);
            pr.put("orderId", mOrderItemData.mOrderId);
            // The map values are put in as they stand, so a null coop type is sent as a null
            // value; HashMap accepts nulls.
            MGVegetaGlass.instance().event("10003", pr);

            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing()) {//Activity is finished, return
                if (!UniUserManager.getInstance(mUniBaseAct).isLogin()) {//未登录
                    Uni2Act.toLoginAct(mUniBaseAct);
                } else {
                    EvaluationAct.startActivityForResult(mUniBaseAct, mOrderItemData.mOrderId, mOrderItemData.mOrderCoopType, 0);
                }

            }

        }

        /**
         * Hands the order id to the IRedsHandleOrder callback instead of calling
         * OrderStatusManager directly. With no callback set, or when operationVerify(1, ...)
         * fails, the tap does nothing.
         */
        private void confirmOrder() {

            if (!mUniBaseAct.isDestory() && !mUniBaseAct.isFinishing() &&
                    UniUserManager.getInstance(mUniBaseAct).operationVerify(1, mUniBaseAct) &&//仅限达人
                    mOrderItemData.mIRedsHandleOrder != null) {//无违规操作
                mOrderItemData.mIRedsHandleOrder.confirmOrder(mOrderItemData.mOrderId);
            }
        }
    }


    /**
     * 红人订单处理接口
     */
    public interface IRedsHandleOrder {
        //确认订单
        void confirmOrder(String orderId);
    }

    /**
     * Builder-style holder whose setters each return this for chaining. Fields are
     * package-private, so code in this package can also assign them directly. All flags default to
     * false, so a fresh instance reveals no buttons in either layout.
     */
    public static class OrderFuncBarParams {
        //订单参数
        boolean isDelete;//是否需要删除按钮
        boolean isGotoPic;//查看图片
        boolean isConfirmOrder;//确认订单
        boolean isExpress;//查看物流信息
        boolean isCancel;//是否需要取消按钮
        boolean isEvaluate;//评价订单
        boolean isPayment;//去支付
        boolean isConfirmPic;//确认收图片
        boolean isSendGoods;//发货
        boolean isBackGoods;//退货
        boolean isMerConfirmOrder;//确认接单

        //上下文参数
        String mOrderId = "";
        String mOrderCoopType = "";
        String mExpressInfoUrl = ""; //查看快递信息Url
        String mGotoPicUrl = ""; //看片Url

        //发起支付的Action
        BusUtil.PayActionBase mPayAction;

        //回调接口
        IRedsHandleOrder mIRedsHandleOrder;

        public OrderFuncBarParams(){

        }

        /**
         * Read only by the reds layout, where its button calls confirmOrder().
         */
        public OrderFuncBarParams setIsConfirmOrder(boolean isConfirmOrder) {
            this.isConfirmOrder = isConfirmOrder;
            return this;
        }

        public OrderFuncBarParams setIsExpress(boolean isExpress) {
            this.isExpress = isExpress;
            return this;
        }


        public OrderFuncBarParams setIsGotoPic(boolean isGotoPic) {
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

        public OrderFuncBarParams setIsSendGoods(boolean isSendGoods) {
            this.isSendGoods = isSendGoods;
            return this;
        }

        /**
         * Read only by the reds layout; its button runs backExpress.
         */
        public OrderFuncBarParams setIsBackGoods(boolean isBackGoods) {
            this.isBackGoods = isBackGoods;
            return this;
        }

        /**
         * Null or empty input becomes an empty string, so the id passed to OrderStatusManager and
         * the reds callback is not null when set through here.
         */
        public OrderFuncBarParams setOrderId(String orderId) {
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
         * No null check: a null action makes pay() ignore the tap.
         */
        public OrderFuncBarParams setPayAction(BusUtil.PayActionBase payAction) {
            mPayAction = payAction;
            return this;
        }

        /**
         * Only confirmOrder() uses this callback, and only the reds layout reveals that button.
         */
        public OrderFuncBarParams setRedsHandlerOrder(IRedsHandleOrder handlerOrder) {
            this.mIRedsHandleOrder = handlerOrder;
            return this;
        }



        /**
         * Unlike the id and URL setters, this stores its argument unchanged, so null can be kept
         * and later put into the evaluation event map.
         */
        public OrderFuncBarParams setmOrderCoopType(String mOrderCoopType) {
            this.mOrderCoopType = mOrderCoopType;
            return this;
        }

        /**
         * Read only by the merchant layout, just as isConfirmOrder is read only by the reds
         * layout.
         */
        public OrderFuncBarParams setIsMerConfirmOrder(boolean isMerConfirmOrder) {
            this.isMerConfirmOrder = isMerConfirmOrder;
            return this;
        }
    }
}
