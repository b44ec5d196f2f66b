/*
 * Shared base screen for the UnionPay flow that sets the title text and title-bar styling. It gets
 * the union payment service, async query API and event bus injected from the pay component.
 * Subclasses forward bus Intent events to receiveEvent, which finishes the screen when a
 * payment-ending action arrives.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.content.Intent;
import android.view.ViewGroup;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * 银联支付的基本界面
 */
public abstract class MGUnionPayBaseAct extends PaySDKBaseAct {

    /**
     * Posted on the bus when a union card payment fails, so union pay screens that pass it to
     * receiveEvent close.
     */
    protected static final String ACTION_UNION_PAY_FAILED = "paysdk_action_union_pay_failed";

    @Inject
    UnionPaymentService unionPaymentService;

    @Inject
    PFAsyncApi asyncApi;

    @Inject
    Bus mBus;

    @Override
    protected int getActTitleId() {
        return R.string.paysdk_up_title_text;
    }

    @Override
    protected void injectFields() {
        // Fills the three @Inject fields through the pay component; they stay null until this
        // runs.
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    protected void customizeLeftTitleBtn() {
        mLeftTitleBtn.setImageResource(com.brivazo.mgjpaysdk.R.drawable.paysdk_up_back_btn);
        ((ViewGroup) mLeftTitleBtn.getParent()).setBackgroundResource(com.brivazo.mgjpaysdk.R.color.paysdk_up_title_bg_color);
    }

    @Override
    protected void customizeMGTitle() {
        mTitle.setTextColor(getResources().getColor(R.color.mgjpf_white));
    }

    @Override
    protected void customizeRightTitleBtn() {
        // Replaces the right button's text with a single left icon and clears the label.
        mRightTitleBtn.setCompoundDrawablesWithIntrinsicBounds(com.brivazo.mgjpaysdk.R.drawable.paysdk_up_titlebar_up_icon, 0, 0, 0);
        mRightTitleBtn.setText("");
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    protected void receiveEvent(Intent intent) {
        // Only these five actions close the screen; any other action is ignored.
        if (intent.getAction().equals("paysdk_action_success") || intent.getAction().equals("paysdk_action_fail")
                || intent.getAction().equals("paysdk_action_close") || intent.getAction().equals("action_modify_pwd_success")
                || intent.getAction().equals(ACTION_UNION_PAY_FAILED)) {
            finish();
        }
    }
}
