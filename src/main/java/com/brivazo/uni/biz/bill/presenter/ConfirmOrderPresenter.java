/*
 * Drives the confirm-order screen. subscribe() loads page data for the quote, user and notice ids
 * passed to the constructor and hands the result to ConfirmPlaceOrderAct; submit() reads the
 * screen's values into a string map and posts it as a new order. Both requests go through one
 * ConfirmOrderRepo and report back through the two observer fields, which toggle the activity's
 * progress, empty and error views. unsubscribe() passes straight to the repo.
 */
package com.brivazo.uni.biz.bill.presenter;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.brivazo.uni.base.mvp.IBasePresenter;
import com.brivazo.uni.biz.bill.ConfirmPlaceOrderAct;
import com.brivazo.uni.biz.bill.data.OrderAddressInfo;
import com.brivazo.uni.biz.bill.data.apidatas.ConfirmOrderRequestResult;
import com.brivazo.uni.biz.bill.data.apidatas.SubmitRequestResult;
import com.brivazo.uni.biz.bill.repo.ConfirmOrderRepo;
import com.brivazo.uni.biz.databinding.UBizActConfirmOrderBinding;
import com.brivazo.uni.biz.util.controller.ReturnAddressViewController;
import com.brivazo.widget.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class ConfirmOrderPresenter implements IBasePresenter {

    private ConfirmPlaceOrderAct confirmPlaceOrderAct;

    private ConfirmOrderRepo confirmOrderRepo;

    //data
    private String quoteId;
    private String userId;
    private String noticeId;

    /**
     * onNext does no status check: every delivered result goes to setData, and the getters there
     * supply empty defaults for missing parts.
     */
    private Observer<ConfirmOrderRequestResult> confirmOrderRequestResultObserver =
            new Observer<ConfirmOrderRequestResult>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    confirmPlaceOrderAct.hideProgress();
                    confirmPlaceOrderAct.hideEmptyView();
                    confirmPlaceOrderAct.showErrorView();
                }

                @Override
                public void onNext(ConfirmOrderRequestResult confirmOrderRequestResult) {
                    confirmPlaceOrderAct.hideProgress();
                    confirmPlaceOrderAct.hideEmptyView();
                    confirmPlaceOrderAct.hideErrorView();
                    confirmPlaceOrderAct.setData(confirmOrderRequestResult);
                }
            };

    /**
     * A non-null status with code 1001 counts as success and passes the new order id to the
     * activity; any other code only clears the progress, empty and error views, with no message.
     */
    private Observer<SubmitRequestResult> submitRequestResultObserver =
            new Observer<SubmitRequestResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    confirmPlaceOrderAct.hideProgress();
                    confirmPlaceOrderAct.hideEmptyView();
                    confirmPlaceOrderAct.showErrorView();
                }

                @Override
                public void onNext(SubmitRequestResult submitRequestResult) {
                    confirmPlaceOrderAct.hideProgress();
                    confirmPlaceOrderAct.hideEmptyView();
                    confirmPlaceOrderAct.hideErrorView();
                    if (submitRequestResult.status != null && submitRequestResult.status.code == 1001) {
                        confirmPlaceOrderAct.onSubmitSuccess(submitRequestResult.getResult().getOrderId());
                    }
                }
            };

    public ConfirmOrderPresenter(ConfirmPlaceOrderAct confirmPlaceOrderAct, String quoteId, String userId, String noticeId) {
        this.confirmPlaceOrderAct = confirmPlaceOrderAct;
        this.confirmOrderRepo = new ConfirmOrderRepo();
        this.quoteId = quoteId;
        this.userId = userId;
        this.noticeId = noticeId;
    }

    @Override
    public void subscribe() {
        confirmOrderRepo.getConfirmOrderPageInfo(quoteId, userId, noticeId).subscribe(confirmOrderRequestResultObserver);
    }

    @Override
    public void unsubscribe() {
        confirmOrderRepo.unsubscribe();
    }

    /**
     * Builds every value as a String, since the repo takes a Map<String, String>; nested data such
     * as the address is sent as a JSON text.
     */
    public void submit(UBizActConfirmOrderBinding binding) {
        Map<String, String> params = new HashMap<>();
        params.put("itemPrice", String.valueOf(confirmPlaceOrderAct.getUnitPrice()));
        params.put("itemCount", String.valueOf(confirmPlaceOrderAct.getAmount()));
        params.put("itemUnit", confirmPlaceOrderAct.getConfirmOrderData().getPriceUnit());
        // Calendar millis are divided by 1000 with integer division, so 1500000000999 becomes
        // 1500000000 seconds and the remainder is dropped.
        params.put("promiseTime", String.valueOf(confirmPlaceOrderAct.getmSelectedCalendar().getTimeInMillis() / 1000)); //秒
        params.put("remark", binding.inputRemark.getText().toString());
        params.put("orderPrice", String.valueOf(confirmPlaceOrderAct.getTotalPrice()));
        // Sends "1" only when the switch is ON and the send-cloth area is shown; a switch left ON
        // while the area is hidden still sends "0".
        params.put("isSendCloth", binding.uBizSentSwitchBtn.getStatus() == SwitchButton.STATUS.ON
                && confirmPlaceOrderAct.getConfirmOrderData().isShowSendClothArea() ? "1" : "0"); //是否卖家已经选择寄衣服
        // Requires the same two conditions as isSendCloth plus the return-address controller being
        // on, so it can be "1" only when isSendCloth is "1".
        params.put("isNeedSendClothBack", confirmPlaceOrderAct.getConfirmOrderData().isShowSendClothArea()
                && binding.uBizSentSwitchBtn.getStatus() == SwitchButton.STATUS.ON
                && confirmPlaceOrderAct.getmReturnAddressViewController().isOn() ? "1" : "0"); //是否需要买家退衣服
        // Sent even when userId is null, which HashMap accepts; noticeId and quoteId below are
        // added only when non-empty.
        params.put("redsId", userId);
        if (!TextUtils.isEmpty(noticeId)) {
            params.put("noticeId", noticeId);
        }
        if (!TextUtils.isEmpty(quoteId)) {
            params.put("quoteId", quoteId);
        }

        // The address is built from the controller's inputs even when return-address is off; the
        // contact gets the consignee text and the phone gets the address contact text.
        OrderAddressInfo addressInfo = new OrderAddressInfo();
        ReturnAddressViewController controller = confirmPlaceOrderAct.getmReturnAddressViewController();
        addressInfo.setContact(controller.getEtAddressConsignee());
        addressInfo.setPhone(controller.getEtAddressContact());
        addressInfo.setGisInfo(controller.getGisInfo());
        addressInfo.setAddress(controller.getEtAddressDetail());
        // Uses the shared Gson from BaseApi so the JSON matches the rest of the app's
        // serialization.
        params.put("mineAddressInfo", BaseApi.getInstance().getGson().toJson(addressInfo));

        confirmOrderRepo.submitOrder(params).subscribe(submitRequestResultObserver);
    }
}
