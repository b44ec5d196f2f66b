/*
 * Hands the payment to a third-party page. pay() opens the checkout's pay URL as an activity,
 * finishes the current activity and posts an "action_success" intent on the MGEvent bus.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;

/**
 * MyManPay
 *
 *             <pre>
 *  美人鱼第三方支付
 *             </pre>
 */
public class MyManPay extends Payment {

    private CheckoutDataV4.Data paymentData;

    protected MyManPay(Activity act, PayRequest param, CheckoutDataV4.Data paymentData, OnPayListener payListener) {
        super(act, param, payListener);
        this.paymentData = paymentData;
    }

    @Override
    public void pay() {
        // paymentData must be non-null. The success intent is posted right after the page is
        // launched, without waiting for any result from it, and mOnPayListener is not called here.
        PFUriToActUtils.toUriAct(mAct, paymentData.getPayUrl());
        mAct.finish();
        Intent intent = new Intent();
        intent.setAction("action_success");
        MGEvent.getBus().post(intent);
    }

    @Override
    public PayType getPayType() {
        return PayType.MY_MAN_PAY;
    }
}
