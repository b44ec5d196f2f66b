/*
 * Drives the order-status screen for one order id. subscribe() shows progress and loads the
 * status; submitAction() either starts payment locally or posts an action; submitChange() posts
 * edited fields. After a post returns the success code, the observer calls subscribe() again, so
 * the screen redraws from reloaded data. setOrderId should come before subscribe, since orderId
 * starts as "" and each request sends it. All observers share a base class whose completion and
 * error handlers only hide progress.
 */
package com.brivazo.uni.biz.bill.presenter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.mvp.IBasePresenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.OrderStatusActivity;
import com.brivazo.uni.biz.bill.data.apidatas.OrderStatusRequstResult;
import com.brivazo.uni.biz.bill.data.apidatas.SubmitRequestResult;
import com.brivazo.uni.biz.bill.repo.IOrderStatusRepo;
import com.brivazo.uni.biz.bill.repo.OrderStatusRepository;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PaySDKUtil;

import java.util.Map;

import rx.Observer;

public class OrderStatusPresenter implements IBasePresenter {

    private OrderStatusActivity orderStatusActivity;

    private IOrderStatusRepo orderStatusRepo;

    private String orderId = "";

    /**
     * Same success value that ConfirmOrderPresenter checks as a literal 1001.
     */
    private static final int SUCCESS_CODE = 1001;

    /**
     * The pay action is handled on the client and never sent through submitAction to the repo.
     */
    private static final int ACTION_CODE_PAY = 3;

    public OrderStatusPresenter(OrderStatusActivity orderStatusActivity) {
        orderStatusRepo = new OrderStatusRepository();
        this.orderStatusActivity = orderStatusActivity;
    }

    @Override
    public void subscribe() {
        orderStatusActivity.showProgress();
        orderStatusActivity.hideEmptyView();
        orderStatusActivity.hideErrorView();
        orderStatusRepo.getOrderStatus(orderId).subscribe(orderStatusOb);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void unsubscribe() {
        orderStatusRepo.unsubscribe();
    }



    /**
     * For the pay code, a price of 0 shows a dialog and a non-zero price opens the cashier for
     * this order; every other code shows progress and posts the code, delay and order id, with the
     * reply going to submitActionOb.
     */
    public void submitAction(int actionCode, @Nullable int delayTime) {
        if (actionCode == ACTION_CODE_PAY) {
            // getOrderDesc creates an empty description when none came back, so this check never
            // meets a null description.
            if (orderStatusActivity.getOrderStatusDatas().getOrderDesc().getPrice() == 0) {
                new AlertDialog.Builder(orderStatusActivity)
                        .setTitle(orderStatusActivity.getString(R.string.u_biz_no_price_pay_hint))
                        .setPositiveButton(orderStatusActivity.getString(R.string.u_biz_btn_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog only closes; no request is made for a
                                        // zero-price order.
                                        dialog.dismiss();

                                    }
                                })
                        .show();
            } else {
                //发起支付
                PaySDKUtil.instance().gotoCashierDesk(orderStatusActivity, orderId, new BizBusUtil.PayActionBase(orderId));
            }
        } else {
            orderStatusActivity.showProgress();
            orderStatusActivity.hideEmptyView();
            orderStatusActivity.hideErrorView();
            orderStatusRepo.submitAction(actionCode, delayTime, orderId).subscribe(submitActionOb);
        }
    }

    /**
     * Sends the caller's map together with the current orderId; on success submitChangeOb reloads
     * the status.
     */
    public void submitChange(Map<String, String> params) {
        orderStatusActivity.showProgress();
        orderStatusActivity.hideEmptyView();
        orderStatusActivity.hideErrorView();
        orderStatusRepo.submitChange(params, orderId).subscribe(submitChangeOb);
    }

    /**
     * A success code fills the whole screen from the result; any other code shows the error view.
     * Failures through onError only hide progress and leave the error view hidden.
     */
    private StatusBaseObserer<OrderStatusRequstResult> orderStatusOb = new StatusBaseObserer<OrderStatusRequstResult>() {
        @Override
        public void onNext(OrderStatusRequstResult orderStatusRequestResult) {
            orderStatusActivity.hideProgress();
            if (orderStatusRequestResult.status.code == SUCCESS_CODE) {
                orderStatusActivity.inflateAll(orderStatusRequestResult.getResult());
            } else {
                orderStatusActivity.showErrorView();
            }
        }
    };


    /**
     * On success, the reload starts first, then a toast shows the server's message or a default
     * success text when it is empty. Other codes only hide progress, with no feedback.
     */
    private StatusBaseObserer<SubmitRequestResult> submitActionOb = new StatusBaseObserer<SubmitRequestResult>() {
        @Override
        public void onNext(SubmitRequestResult submitRequestResult) {
            orderStatusActivity.hideProgress();
            if (submitRequestResult.status.code == SUCCESS_CODE) {
                subscribe();
                if (!TextUtils.isEmpty(submitRequestResult.getResult().getMessage())) {
                    PinkToast.makeText(orderStatusActivity,
                            submitRequestResult.getResult().getMessage()
                            , Toast.LENGTH_SHORT).show();
                } else {
                    PinkToast.makeText(orderStatusActivity,
                            orderStatusActivity.getString(R.string.u_biz_act_success)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Unlike submitActionOb, success here only reloads and shows no toast.
     */
    private StatusBaseObserer<SubmitRequestResult> submitChangeOb = new StatusBaseObserer<SubmitRequestResult>() {
        @Override
        public void onNext(SubmitRequestResult submitRequestResult) {
            orderStatusActivity.hideProgress();
            if (submitRequestResult.status.code == SUCCESS_CODE) {
                subscribe();
            }
        }
    };


    /**
     * An inner, non-static class, so each observer reaches the outer activity field. Subclasses
     * supply only onNext; completion and error both just hide progress.
     */
    private abstract class StatusBaseObserer<T extends MGBaseData> implements Observer<T> {

        @Override
        public void onCompleted() {
            orderStatusActivity.hideProgress();

        }

        @Override
        public void onError(Throwable e) {
            orderStatusActivity.hideProgress();
        }

        @Override
        public abstract void onNext(T t);
    }
}
