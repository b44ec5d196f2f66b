/*
 * Base for every payment way: subclasses implement pay and may override the lifecycle hooks, then
 * report through invokePayFinishedCallback. That method posts a success or fail event on the event
 * bus and forwards the result to the SDK pay listener.
 */
package com.brivazo.mgjpaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.keeper.SDKDataKeeper;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

/**
 * 所有支付方式(包括第三方支付、直接支付、快捷支付)的基类
 */
public abstract class BasePay {

    protected FundBaseAct mAct;

    public BasePay(FundBaseAct act) {
        mAct = act;
    }

    public void onCreate() {}

    public void onDestroy() {}

    public abstract void pay();

    /**
     * Empty hook for payments that continue after a correct password; PayTask calls it from
     * payOnInputPwdRight.
     */
    public void payOnPwdRight () {}

    /**
     * 通知支付结果
     */
    protected void invokePayFinishedCallback(Context context, PaymentResult result) {
        // A null result gets a toast and a fail event but never reaches the pay listener.
        if (result != null) {
            // Statuses other than SUCCESS and FAIL post no event, yet they still go to the
            // listener below.
            if (result.resultStatus == ResultStatus.SUCCESS) {
                postPaySuccessEvent();
            } else if (result.resultStatus == ResultStatus.FAIL) {
                postPayFailEvent();
            }
            SDKDataKeeper.ins().invokeOnPayListener(context, result);
        } else {
            PinkToast.makeText(context, R.string.paysdk_pay_result_unknown_when_recreated, Toast.LENGTH_SHORT).show();
            postPayFailEvent();
        }
    }

    private void postPaySuccessEvent() {
        Intent intent = new Intent();
        intent.setAction("paysdk_action_success");
        MGEvent.getBus().post(intent);
    }

    private void postPayFailEvent() {
        Intent intent = new Intent();
        intent.setAction("paysdk_action_fail");
        MGEvent.getBus().post(intent);
    }
}
