/*
 * Runs the add-card flow in place of a real payment. pay opens the bind-card screen with a config
 * tagged by this object's hashCode. The bind-card done event that carries the same code is then
 * turned into a SHORTCUT success or failure for the pay listener. The constructor registers this
 * object on the event bus and release unregisters it, so release is needed to stop event delivery.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;

import com.brivazo.mgjpfbasesdk.utils.PFEvent;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.squareup.otto.Subscribe;

/**
 * just like a real payment pay([btn_pay] click trigger)
 * but it will trigger [add a card]; the result comes back as a PFBindCardDoneEvent
 */
public class AddCardPay extends Payment {

    protected AddCardPay(Activity act, PayRequest param, OnPayListener payListener) {
        super(act, param, payListener);
        // Registering before pay launches the screen ensures the done event can reach onEvent.
        PFEvent.register(this);
    }

    @Override
    public void pay() {
        // hashCode() serves as the request code; onEvent compares it with event.eventReqCode so
        // that events from other bind-card flows are ignored.
        PFBindCardConfig build = PFBindCardConfig.newBuilder(hashCode())
                .setBindCardSource(7)//绑卡来源
                .setBindCardPayId(mPayRequest.payId)//payId
                .setModou(mPayRequest.modou)//modou
                .setPartnerId(mPayRequest.partnerId)//partnerId
                .setShouldShowResult(false)//不展现结果页
                .build();

        PFBindCardIndexAct.start(mAct, build);
        // Progress is hidden as soon as the screen starts; the outcome only arrives later through
        // onEvent.
        mProgressable.hideProgress();
    }

    @Override
    public PayType getPayType() {
        return PayType.SHORTCUT;
    }

    @Subscribe
    public void onEvent(PFBindCardDoneEvent event) {
        if (event.eventReqCode == hashCode()) {
            if (event.result) {
                mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, PayType.SHORTCUT));
            } else {
                // On failure the event's msg becomes the result message; on success no message is
                // passed.
                mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, PayType.SHORTCUT, event.msg));
            }
        }
    }

    @Override
    public void release() {
        PFEvent.unregister(this);
    }
}
